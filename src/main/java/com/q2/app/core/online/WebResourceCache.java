/*
 * Intercepts WebView GET requests for static assets from a configured base or CDN URL and answers
 * them from copies kept in the app's internal files directory. fetchResource filters each request.
 * handleCache looks for a stored copy through getStoredWebResource. On a miss,
 * downloadAndStoreWebResource streams the URL to a file, records its MIME type and encoding, and
 * reads the file back. One lazily created instance holds a map from file name to metadata; the map
 * is serialized to the internal file "WebResourceCache" and reloaded on creation.
 * MainActivity.getInstance() must already return a live activity before any method here runs.
 */
package com.q2.app.core.online;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.q2.app.core.ui.MainActivity;
import com.q2.q2_ui_components.utils.SecureStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebResourceCache
{
   private static final String   TAG = "WebResourceCache";

   /**
    * Set on the first getInstance call and then reused for the life of the process.
    */
   private static WebResourceCache INSTANCE;

   /**
    * Keyed by the flattened name from getFileNameForResource. getStoredWebResource checks for an
    * entry here before it touches disk, so a file with no entry is treated as uncached.
    */
   private HashMap<String, WebResourceMetaData>   cachedResourcesMetaData;
   /**
    * Compared exactly with the extension MimeTypeMap takes from the request URL. A URL whose
    * extension is not in this list, such as .html, is never cached.
    */
   private List<String> cacheableExtensions = new ArrayList<>(Arrays.asList("js", "css", "png", "jpg", "woff", "woff2", "ttf", "eot", "ico", "json"));

   /**
    * SecureStorage keys where setBaseURL and setCdnURL save the URLs and where the default
    * constructor reads them back.
    */
   private static final  String BASE_URL_KEY    = "com.q2.app.core.online.webResourceCache.baseUrlKey";
   private static final  String CDN_URL_KEY     = "com.q2.app.core.online.webResourceCache.cdnUrlKey";

   /**
    * Matched as substrings against request URLs in fetchResource; a null value means that origin
    * is not cached.
    */
   private  String     baseURL;
   private  String     cdnURL;


   /**
    * Restores the URLs saved by earlier setBaseURL and setCdnURL calls, so the filter survives
    * restarts.
    */
   private WebResourceCache()
   {
      this(getStoredBaseURL(), getStoredCDNURL());
   }

   private WebResourceCache(String baseUrlString, String cdnURLString)
   {
      baseURL = baseUrlString;
      cdnURL = cdnURLString;
   }

   /**
    * The constructor reads the stored URLs, and then the metadata map is loaded from disk. Because
    * loadCachedResourcesMetaData never returns null, the map is usable once this returns.
    */
   public static WebResourceCache getInstance()
   {
      if (INSTANCE == null)
      {
         INSTANCE = new WebResourceCache();
         INSTANCE.cachedResourcesMetaData = INSTANCE.loadCachedResourcesMetaData();
      }

      return INSTANCE;
   }

   /**
    * Called only on a cache miss. The response is read back from the written file rather than the
    * network stream, so the caller gets a file-backed response or null.
    */
   private WebResourceResponse downloadAndStoreWebResource(WebResourceRequest webRequest)
   {
      String fileName = getFileNameForResource(webRequest);
      String fileExtension = MimeTypeMap.getFileExtensionFromUrl(webRequest.getUrl().toString());

      // If opening the connection failed, the null connection makes writeFileToSystem fail inside
      // its try block, and that failure path removes the partial file and its entry.
      writeFileToSystem(tryOpenUrlConnection(webRequest.getUrl().toString()), fileName);

      //Attempt to get the MIME type from mappings
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
      if (mimeType == null)
      {
         //MimeTypeMap doesn't have support for JS so default it to application/javascript
         if (fileExtension.equalsIgnoreCase("js"))
         {
            mimeType = "application/javascript";
         }
      }
      // The encoding is recorded as UTF-8 for every type, images and fonts included. The MIME type
      // stays null for an unrecognised extension other than js.
      cacheMetaData(fileName, new WebResourceMetaData(fileName, webRequest.getUrl().toString(), mimeType, "UTF-8"));

      return getStoredWebResource(fileName);
   }

   /**
    * Flattens the URL path into a single file name; for example, /assets/app.js becomes
    * _assets_app.js. Host and query are not part of the name.
    */
   private String getFileNameForResource(WebResourceRequest webRequest)
   {
      return webRequest.getUrl().getPath().toString().replace("/", "_");
   }

   /**
    * Builds a new SecureStorage on the application context on every call.
    */
   private static String getStoredBaseURL()
   {
      SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
      return secureStorage.get(BASE_URL_KEY);
   }

   private static String getStoredCDNURL()
   {
      SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
      return secureStorage.get(CDN_URL_KEY);
   }

   /**
    * Returns null when there is no metadata entry or the file is gone. Otherwise it returns a 200
    * response whose body streams the stored file, with Access-Control-Allow-Origin set to *. The
    * input stream is opened here and passed to the response without being closed.
    */
   private WebResourceResponse getStoredWebResource(String fileName) {

      WebResourceMetaData storedFile = cachedResourcesMetaData.get(fileName);
      File cachedFile;

      //If the resource is already loaded, open the file using a file input stream and return the response
      if (storedFile != null)
      {
         cachedFile = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + fileName);
         WebResourceResponse webResourceResponse;

         if (cachedFile.exists()) {
            try {
               HashMap<String,String> headerMap = new HashMap<String, String>();
               headerMap.put("Access-Control-Allow-Origin", "*");

               webResourceResponse = new WebResourceResponse(storedFile.mimeType, storedFile.encoding, 200, "OK", headerMap,new FileInputStream(cachedFile));
            } catch (IOException e) {
               Log.d(TAG, "Exception creating file input stream for webResourceResponse: " + e);
               deleteCachedFile(fileName);
               webResourceResponse = null;
            }
         } else {
            webResourceResponse = null;
         }
         return webResourceResponse;
      }
      else
      {
         return null;
      }
   }


   /**
    * Synchronized, so the lookup and any download for one request finish before another request
    * starts; this keeps two requests from writing the same file at once. cacheMetaData and
    * deleteCachedFile lock the same reentrant monitor.
    */
   private synchronized WebResourceResponse handleCache(WebResourceRequest webRequest)
   {

      String filename = getFileNameForResource(webRequest);
      WebResourceResponse webResourceResponse = getStoredWebResource(filename);

      //If the response couldn't be retrieved, attempt to download from the url and return the response
      if (webResourceResponse == null)
      {
         webResourceResponse = downloadAndStoreWebResource(webRequest);
      }

      return webResourceResponse;
   }

   @SuppressWarnings("unchecked")
   private HashMap<String, WebResourceMetaData> loadCachedResourcesMetaData()
   {
      HashMap<String, WebResourceMetaData>  cachedFileMap = null;

      try (FileInputStream fos = MainActivity.getInstance().getApplicationContext().openFileInput("WebResourceCache");)
      {
         try (ObjectInputStream objectInputStream = new ObjectInputStream(fos))
         {
            cachedFileMap = (HashMap<String, WebResourceMetaData>) objectInputStream.readObject();
         }
         catch (IOException e)
         {
            Log.d(TAG, "IOException creating ObjectInputStream: " + e.getMessage());
         }
         catch (ClassNotFoundException  e)
         {
            Log.d(TAG, "ClassNotFoundException reading cached object: " + e.getMessage());
         }
         catch (ClassCastException e)
         {
            Log.d(TAG, "ClassCastException casting cached Object to HashMap<String, CachedResource>: " + e.getMessage());
         }
         catch (Exception e)
         {
            Log.d(TAG, "Unexpected Exception casting cached Object to HashMap<String, CachedResource>: " + e.getMessage());
         }
      }
      catch (FileNotFoundException e)
      {
         Log.d(TAG, "FileNotFoundException opening cache file: " + e.getMessage());
      }
      catch (IOException e)
      {
         Log.d(TAG, "IOException creating ObjectInputStream: " + e.getMessage());
      }
      catch (Exception e)
      {
         Log.d(TAG, "Unexpected Exception casting cached Object to HashMap<String, CachedResource>: " + e.getMessage());
      }

      // Replaces a failed or absent load with an empty map, so callers never receive null.
      if (cachedFileMap == null)
      {
         cachedFileMap = new HashMap<>();
      }

      return cachedFileMap;
   }

   /**
    * Persists the value under BASE_URL_KEY for the next getStoredBaseURL call.
    */
   private static void setStoredBaseURL(String baseURL)
   {
      SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
      secureStorage.save(BASE_URL_KEY, baseURL);
   }

   private static void setStoredCDNURL(String cdnURL)
   {
      SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
      secureStorage.save(CDN_URL_KEY, cdnURL);
   }

   /**
    * openConnection does not connect yet; the request goes out when writeFileToSystem calls
    * getInputStream. Returns null if the URL cannot be parsed or the connection cannot be opened.
    */
   private URLConnection tryOpenUrlConnection(String urlString)
   {
      URLConnection urlConnection = null;
      try
      {
         URL url = new URL(urlString);
         urlConnection = (HttpURLConnection) url.openConnection();
      }
      catch (MalformedURLException e)
      {
         Log.d(TAG, "Exception parsing request URL for download: " + e.getMessage());
      }
      catch (IOException e)
      {
         Log.d(TAG, "Exception opening connect to download resource: " + e.getMessage());
      }

      return urlConnection;
   }

   /**
    * Copies the response body into a private internal file of the given name, replacing any
    * existing file. Any failure while opening, reading or writing deletes the partly written file
    * and its metadata entry.
    */
   private void writeFileToSystem(URLConnection urlConnection, String fileName)
   {
      try (InputStream input = urlConnection.getInputStream();
           FileOutputStream fos = MainActivity.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE))
      {
         try (BufferedInputStream binput = new BufferedInputStream(input);
              BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos))
         {
            byte data[] = new byte[1024];
            int count;

            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte body
            // is written as 1024, 1024 and 452 bytes.
            while ((count = binput.read(data)) > 0)
            {
               bufferedOutputStream.write(data, 0, count);
            }

         }
         catch (IOException e)
         {
            Log.d(TAG, "IOException reading data or writing cached file (" + fileName + "): " + e.getMessage());
            deleteCachedFile(fileName);
         }
         catch (NullPointerException e)
         {
            Log.d(TAG, "NullPointerException reading data or writing cached file (" + fileName + "): " + e.getMessage());
            deleteCachedFile(fileName);
         }
         catch (IllegalStateException  e)
         {
            Log.d(TAG, "IllegalStateException reading data or writing cached file (" + fileName + "): " + e.getMessage());
            deleteCachedFile(fileName);
         }
         catch (Exception e)
         {
            Log.d(TAG, "Unexpected Exception reading data or writing cached file (" + fileName + "): " + e.getMessage());
            deleteCachedFile(fileName);
         }
      }
      catch (FileNotFoundException e)
      {
         Log.d(TAG, "FileNotFoundException attempting to open cached file (" + fileName + ") for writing: " + e.getMessage());
         deleteCachedFile(fileName);
      }
      catch (IOException e)
      {
         Log.d(TAG, "IOException reading data or writing cached file (" + fileName + "): " + e.getMessage());
         deleteCachedFile(fileName);
      }
      catch (NullPointerException e)
      {
         Log.d(TAG, "NullPointerException reading data or writing cached file (" + fileName + "): " + e.getMessage());
         deleteCachedFile(fileName);
      }
      catch (IllegalStateException  e)
      {
         Log.d(TAG, "IllegalStateException reading data or writing cached file (" + fileName + "): " + e.getMessage());
         deleteCachedFile(fileName);
      }
      catch (Exception e)
      {
         Log.d(TAG, "Unexpected Exception reading data or writing cached file (" + fileName + "): " + e.getMessage());
         deleteCachedFile(fileName);
      }
   }

   /**
    * Each call rewrites the whole map to the file, so the file holds a full snapshot of the map,
    * not a log of changes.
    */
   private synchronized void writeMetaDataCacheToDisk()
   {
      try (FileOutputStream fos = MainActivity.getInstance().getApplicationContext().openFileOutput("WebResourceCache", Context.MODE_PRIVATE))
      {
         try (ObjectOutputStream oos = new ObjectOutputStream(fos))
         {
            oos.writeObject(cachedResourcesMetaData);
         }
         catch (IOException e)
         {
            Log.d(TAG, "Exception creating object output stream: " + e.getMessage());
         }
      }
      catch (FileNotFoundException e)
      {
         Log.d(TAG, "Exception opening file output stream: " + e.getMessage());
      }
      catch (IOException e)
      {
         Log.d(TAG, "Exception creating object output stream: " + e.getMessage());
      }
   }

   /**
    * Adds or replaces the entry and saves the whole map to disk at once.
    */
   private synchronized void cacheMetaData(String filename, WebResourceMetaData cachedResource)
   {
      cachedResourcesMetaData.put(filename, cachedResource);
      writeMetaDataCacheToDisk();
   }

   /**
    * File.delete reports failure by returning false, and that result is ignored; only
    * SecurityException is caught. The removal from the map reaches disk on the next
    * writeMetaDataCacheToDisk call.
    */
   private synchronized void deleteCachedFile(String filename)
   {
      cachedResourcesMetaData.remove(filename);

      File cacheFile = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + filename);
      try
      {
         cacheFile.delete();
      }
      catch (SecurityException e)
      {
         Log.d(TAG, "Security exception deleting cached file: " + e.getMessage());
      }
   }

   /**
    * Deletes each file named in the map and then empties the map; files with no entry stay in
    * place. Holding the monitor keeps handleCache from adding entries during the loop.
    */
   public synchronized void clearCache()
   {
      for (WebResourceMetaData resource : cachedResourcesMetaData.values())
      {
         File cacheFile = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + resource.fileName);
         try
         {
            cacheFile.delete();
         }
         catch (SecurityException e)
         {
            Log.d(TAG, "Security exception deleting cached file: " + e.getMessage());
         }
      }

      cachedResourcesMetaData.clear();
   }

   /**
    * A request is cached only if it is a GET, has no query string, ends in a listed extension and
    * contains the base or CDN URL. For example, a GET ending in app.css?v=2 returns null because
    * of the question mark, and a POST for app.js returns null because of its method.
    */
   public WebResourceResponse fetchResource(WebResourceRequest webRequest)
   {
      //If the requested file is not a resource file that we should cache, return null so that
      //WebView can continue retrieving the file

      String requestURL = webRequest.getUrl().toString();
      String requestEnding = MimeTypeMap.getFileExtensionFromUrl(webRequest.getUrl().toString());

      if (requestURL.contains("?") || !cacheableExtensions.contains(requestEnding) || !webRequest.getMethod().equalsIgnoreCase("get"))
      {
         return null;
      }
      //If the url is a resource file request, check if it's from the base or cdn urls
      else if ((baseURL != null && requestURL.contains(baseURL)) || (cdnURL != null && requestURL.contains(cdnURL)))
      {
         return handleCache(webRequest);
      }

      return null;
   }


   /**
    * Updates the value that the next fetchResource uses and persists it for the next getInstance
    * after a restart.
    */
   public void setBaseURL(String baseURL)
   {
      this.baseURL = baseURL;
      setStoredBaseURL(baseURL);
   }

   /**
    * Same as setBaseURL, but for the CDN origin under CDN_URL_KEY.
    */
   public void setCdnURL(String cdnURL)
   {
      this.cdnURL = cdnURL;
      setStoredCDNURL(cdnURL);
   }

}
