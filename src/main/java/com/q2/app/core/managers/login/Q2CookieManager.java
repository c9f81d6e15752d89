package com.q2.app.core.managers.login;

import android.content.Context;
import android.webkit.CookieManager;

import com.q2.app.ws.ServiceBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Keeps WebView cookies for one base URL in step with the cookies and token held in
 * ServiceBuilder.
 */
public class Q2CookieManager
{
    private Context mContext;
    private String mBaseUrl;
    private CookieManager mCookieManager;

    public Q2CookieManager(Context context, CookieManager cookieManager, String baseUrl)
    {
        mContext = context;
        mBaseUrl = baseUrl;
        mCookieManager = cookieManager;
    }

    public String getCookies(){
        return mCookieManager.getCookie(mBaseUrl);
    }

    /**
     * Check and remove previous session cookies if any and set the ones we want to use
     *
     * @param baseUrl URL whose WebView cookies are read
     */
    @Deprecated
    public void setAnyPreviouslyExistingCookies(String baseUrl)
    {
        // Returns an empty string, never null, so the isEmpty check is enough.
        String previousWebViewCookies = getExistingPastSessionCookies(baseUrl);
        if (!previousWebViewCookies.isEmpty())
        {
            String[] webCookiesArray = previousWebViewCookies.split(";");
            List<String> webCookiesList = new ArrayList<>(Arrays.asList(webCookiesArray));
            List<String> revisedList = new ArrayList<>();

            // Iterate over the list and add the string to the updatedList only if it does not start with the specified prefix. In other words remove the q2ebanking- stuff.
            for (String cookie : webCookiesList)
            {
                // The value is trimmed because parts after "; " begin with a space; the kept
                // entries are not trimmed until they are set.
                if (!cookie.trim().startsWith("q2ebanking-"))
                {
                    revisedList.add(cookie);
                }

            }
            // Convert the updatedList back to an array
            String[] revisedArray = new String[revisedList.size()];
            revisedArray = revisedList.toArray(revisedArray);

            setCookiesInServiceBuilder(revisedArray);
        }
    }

    private String getExistingPastSessionCookies(String baseUrl)
    {
        String existingCookies = mCookieManager.getCookie(baseUrl);
        return (existingCookies == null || existingCookies.isEmpty()) ? "" : existingCookies;
    }

    private void setCookiesInServiceBuilder(String[] cookieArray)
    {
        // With an empty array the existing ServiceBuilder cookies are left alone rather than
        // cleared.
        if (cookieArray.length > 0)
        {
            // Remove all the previous cookies
            ServiceBuilder.clearCookies();

            // Set the new cookie(s)
            for (String cookie : cookieArray)
            {
                ServiceBuilder.setCookie(cookie.trim());
            }
        }
    }

    public void setCookiesInWebView(Headers headers)
    {
        if (headers.values("Set-Cookie").size() > 0)
        {
            List<String> cookies = headers.values("Set-Cookie");
            for (String cookie : cookies)
            {
                // Each Set-Cookie header goes both to ServiceBuilder and to the WebView for the
                // base URL.
                ServiceBuilder.setCookie(cookie);
                mCookieManager.setCookie(mBaseUrl, cookie);
            }
        }

        // Commit the cache to disk on the calling thread
        CookieManager.getInstance().flush();
    }

    public void setQ2Token(String q2Token, boolean setToWebview)
    {
        ServiceBuilder.setQ2Token(q2Token);
        if (setToWebview)
        {
            // With setToWebview false, only ServiceBuilder gets the token.
            mCookieManager.setCookie(mBaseUrl, "q2token=" + q2Token + "; Secure; HttpOnly; Path=/");
        }
    }

    public String getAndSetQ2TokenFromResponseHeader(Headers responseHeaders)
    {
        List<String> q2TokenList = responseHeaders.values("q2token");
        // Only the first q2token header is used; an empty value is returned but not stored, and
        // null means the header was absent.
        if (!q2TokenList.isEmpty())
        {
            String q2Token = q2TokenList.get(0);
            if (!q2Token.isEmpty())
            {
                setQ2Token(q2TokenList.get(0), true);
            }
            return q2TokenList.get(0);
        }
        return null;
    }
}
