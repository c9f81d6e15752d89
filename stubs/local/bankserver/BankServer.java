/*
 * Stand-in for the bank's server, for the start harness and tests: an HTTP server on 127.0.0.1 that
 * keeps users, accounts, sessions, devices, deposits, push targets, quick-view registrations, access
 * codes and pre-logon posts in memory and answers the paths the app calls (ws/ServiceCalls,
 * ws/ServiceCallsV2) with the JSON the app parses, computed from each request. Nothing in src/main starts it:
 *     BankServer server = BankServer.withDemoData().start(8765);  ...  server.stop();
 * Sessions: a password login (POST mobilews/logonUser) or an ssoLogin code opens one; it answers a
 * "sid" Set-Cookie and a q2token header, and later requests name it by either. Unknown paths: 404.
 */
package local.bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BankServer {
    public static final String FI_NAME = "Demo Bank", PAGE = "uux.aspx";
    /** Deposit limits: per check, per day (amount and count); from REVIEW_FROM a deposit needs the user's go-ahead. */
    public static final BigDecimal ITEM_LIMIT = new BigDecimal("2500.00"), DAILY_LIMIT = new BigDecimal("5000.00"),
            REVIEW_FROM = new BigDecimal("1000.00");
    public static final int DAILY_COUNT = 5, QUICK_VIEW_MAX_ACCOUNTS = 3, SESSION_IDLE_SECONDS = 900;
    /** Error codes the app maps (error-messages.json "hydra" + code, QuickViewContract). */
    public static final int BAD_CREDENTIALS = -78, NO_SESSION = -2, REJECTED = -3, NEEDS_GO_AHEAD = -4,
            QV_NO_CONFIG = -1505, QV_BAD_ACCOUNT = -1506, QV_TOO_MANY = -1507, QV_EXPIRED = -1508;

    public enum Kind { CHECKING, SAVINGS }
    public record Account(int id, String user, Kind kind, String name, String number, BigDecimal balance) {
        String masked() { return "x" + number.substring(number.length() - 4); }
    }
    public record Deposit(int transactionId, String user, int accountId, BigDecimal amount, int frontImageBytes,
                          int backImageBytes, Instant at) {}
    public record PushTarget(int id, String user, String deviceString, String gcmToken, String nickName, boolean enabled,
                             boolean useForAlerts, boolean useForSecAlerts, boolean useForSAC, boolean deleted,
                             Instant createdAt, Instant statusChangedAt, Instant deletedAt) {}
    public record QuickView(String deviceString, String user, List<Integer> accounts, String token, Instant createdAt,
                            Instant expiresAt) {}
    public record AccessCode(String guid, String code, String user, Instant expiresAt) {}
    public record Approval(String guid, String user, String deviceString, boolean accepted, Instant at) {}
    public record Device(String deviceId, String user, Instant lastLogin) {}
    private record Vendor(String name, String url) {}
    private record Reply(int status, String type, String body, Map<String, String> headers) {}

    private static final class User {
        final String name, password; final int id; boolean locked; final List<Account> accounts = new ArrayList<>();
        User(String name, String password, int id, boolean locked) { this.name = name; this.password = password; this.id = id; this.locked = locked; }
    }
    private static final class Session {
        final String id = token(), q2token = token(), csrf = token(); final User user; Instant lastSeen = Instant.now();
        Deposit waiting; // a deposit that drew warnings, sent once the user goes ahead
        Session(User user) { this.user = user; }
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter PUSH_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC),
            QV_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'GMT'").withZone(ZoneOffset.UTC);
    private static final Pattern SESSION_PATHS = Pattern.compile("mobilews/(rdc(/new)?|previewbalance/configuration(/all|/current|/delete)?"
            + "|push(/[^/]+(/restore)?)?|marketingMessage/dashboard\\.right\\.(medium|small)|sso/vendor/\\d+)");

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Deposit> deposits = new ArrayList<>();
    private final Map<String, PushTarget> pushTargets = new LinkedHashMap<>();
    private final Map<String, QuickView> quickViews = new LinkedHashMap<>();
    private final Map<String, AccessCode> accessCodes = new HashMap<>();
    private final Map<String, String> ssoCodes = new HashMap<>();
    private final List<Approval> approvals = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<Integer, Vendor> vendors = new LinkedHashMap<>();
    private final Map<String, String> filemap = new LinkedHashMap<>();
    private String systemNotification = "";
    private final List<String> preLogons = new ArrayList<>();
    private int nextId = 1;
    private HttpServer http;

    /** The seed the start harness uses: "demo"/"demo1234" with a checking and a savings account, a locked user, one SSO vendor. */
    public static BankServer withDemoData() {
        BankServer s = new BankServer().addUser("demo", "demo1234", false).addUser("locked", "locked1234", true);
        s.addAccount("demo", Kind.CHECKING, "Everyday Checking", "2500.00");
        s.addAccount("demo", Kind.SAVINGS, "Savings", "10250.75");
        s.addAccount("locked", Kind.CHECKING, "Checking", "40.00");
        return s.addVendor(1, "Statements", "https://statements.invalid/sso");
    }

    // ---- public API ----------------------------------------------------------------------------

    public synchronized BankServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() { // not under the lock: stop joins the dispatcher thread, which may be waiting for it
        HttpServer h;
        synchronized (this) { h = http; http = null; }
        if (h != null) h.stop(0);
    }
    public synchronized int port() { return http.getAddress().getPort(); }

    public synchronized BankServer addUser(String username, String password, boolean locked) {
        users.put(username.toLowerCase(Locale.ROOT), new User(username, password, 1000 + nextId++, locked));
        return this;
    }
    public synchronized Account addAccount(String username, Kind kind, String name, String balance) {
        int id = nextId++;
        Account a = new Account(id, username, kind, name, String.valueOf(40210000 + id), new BigDecimal(balance).setScale(2));
        user(username).accounts.add(a);
        return a;
    }
    public synchronized void setLocked(String username, boolean locked) { user(username).locked = locked; }
    public synchronized BankServer addVendor(int id, String name, String url) { vendors.put(id, new Vendor(name, url)); return this; }
    public synchronized void putFile(String asset, String publishedPath) { filemap.put(asset, publishedPath); }
    public synchronized void setSystemNotification(String text) { systemNotification = text == null ? "" : text; }
    /** A push access-code request for the user (what the 2FA push carries: guid and code), valid 5 minutes. */
    public synchronized AccessCode issueAccessCode(String username) {
        AccessCode c = new AccessCode(token(), String.format("%06d", RANDOM.nextInt(1_000_000)), user(username).name,
                Instant.now().plus(5, ChronoUnit.MINUTES));
        accessCodes.put(c.guid(), c);
        return c;
    }
    /** A one-time code for POST ssoLogin?code=. */
    public synchronized String issueSsoCode(String username) { String c = token(); ssoCodes.put(c, user(username).name); return c; }

    public synchronized List<Account> accounts(String username) { return List.copyOf(user(username).accounts); }
    public synchronized List<Deposit> deposits() { return List.copyOf(deposits); }
    public synchronized List<PushTarget> pushTargets() { return List.copyOf(pushTargets.values()); }
    public synchronized List<Approval> approvals() { return List.copyOf(approvals); }
    public synchronized List<QuickView> quickViews() { return List.copyOf(quickViews.values()); }
    public synchronized List<Device> devices() { return List.copyOf(devices.values()); }
    public synchronized List<String> preLogons() { return List.copyOf(preLogons); }
    public synchronized List<String> signedInUsers() { return sessions.stream().map(s -> s.user.name).collect(Collectors.toList()); }

    // ---- HTTP ----------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) { // malformed JSON or field types
            reply = json(400, err(REJECTED, "Malformed request: " + e.getMessage()));
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type());
        reply.headers().forEach(ex.getResponseHeaders()::add);
        ex.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject b = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Session s = session(ex);
        boolean get = m.equals("GET"), post = m.equals("POST");
        if (p.equals(PAGE)) return get ? page(q) : status(405);
        switch (p) {
            case "q2config": return get ? json(200, o("fiName", FI_NAME, "filemap", GSON.toJsonTree(filemap))) : status(405);
            case "mobilews/logonUser": return post ? logon(b, s, ex) : status(405);
            case "mobilews/preLogonUser": return get || post ? preLogon(post ? str(b, "userId") : null) : status(405);
            case "ssoLogin": return post ? ssoLogin(q.get("code"), ex) : status(405);
            case "mobilews/accessCode/push/validate": return post ? validateAccessCode(b) : status(405);
            case "mobilews/previewbalance": return post ? quickViewBalances(str(b, "deviceString"), str(b, "token")) : status(405);
            case "cdn/themes/evening.json": return get ? json(200, eveningTheme()) : status(405);
            default: break;
        }
        if (!SESSION_PATHS.matcher(p).matches()) return json(404, err(REJECTED, "No such path: " + p));
        if (s == null) return json(401, err(NO_SESSION, "Your session has ended. Please sign in again."));
        switch (m + " " + p) {
            case "GET mobilews/rdc/new": return json(200, o("data", o("form", rdcForm(s.user))));
            case "POST mobilews/rdc/new": return deposit(s, b);
            case "GET mobilews/rdc": return json(200, o("data", o("history", history(s.user))));
            case "GET mobilews/previewbalance/configuration": return ok(o("accounts", ids(s.user.accounts), "maxAccounts",
                    QUICK_VIEW_MAX_ACCOUNTS, "headerText", "Quick View", "footerText", "Balances as of the last update.",
                    "acceptanceText", "Show balances for these accounts on the sign-in screen of this device."));
            case "POST mobilews/previewbalance/configuration": return registerQuickView(s.user, b);
            case "POST mobilews/previewbalance/configuration/current": return currentQuickView(s.user, str(b, "deviceString"));
            case "POST mobilews/previewbalance/configuration/delete": return deleteQuickView(s.user, str(b, "deviceString"));
            case "GET mobilews/previewbalance/configuration/all": return ok(allQuickViews(s.user));
            case "POST mobilews/push": return createPushTarget(s.user, b);
            case "GET mobilews/marketingMessage/dashboard.right.medium": return json(200, o("data", o("contentData", promo(s.user, "medium"))));
            case "GET mobilews/marketingMessage/dashboard.right.small": return json(200, o("data", o("contentData", promo(s.user, "small"))));
            default: break;
        }
        if (p.startsWith("mobilews/sso/vendor/")) return get ? ssoContent(s.user, Integer.parseInt(p.substring(20))) : status(405);
        String[] parts = p.split("/"); // mobilews/push/{deviceString}[/restore]
        if (parts.length < 3) return status(405);
        String device = URLDecoder.decode(parts[2], StandardCharsets.UTF_8);
        if (parts.length == 4) return post ? changePushTarget(s.user, device, b, "restore") : status(405);
        return m.equals("PUT") || m.equals("DELETE") || get ? changePushTarget(s.user, device, b, m) : status(405);
    }

    // ---- login ---------------------------------------------------------------------------------

    private Reply logon(JsonObject b, Session s, HttpExchange ex) {
        if (!b.has("userId")) { // {} from SdkUtilsImpl.getCurrentUserId and the token handlers: the session's user
            return s == null ? json(401, err(NO_SESSION, "Your session has ended. Please sign in again.")) : signedIn(s);
        }
        User u = users.get(String.valueOf(str(b, "userId")).toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(str(b, "password"))) {
            return json(401, err(BAD_CREDENTIALS, "The login ID or password you entered is incorrect."));
        }
        if (u.locked) { // Q2LoginResponseManager: a 403 HTML page is a security block
            return new Reply(403, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Access blocked</title></head>"
                    + "<body><h1>Your access is locked</h1><p>Sign-in for " + esc(u.name)
                    + " is blocked. Please contact us to unlock it.</p></body></html>", Map.of());
        }
        return signedIn(open(u, ex));
    }

    private Session open(User u, HttpExchange ex) {
        Session s = new Session(u);
        sessions.add(s);
        String deviceId = ex.getRequestHeaders().getFirst("Device-Id");
        if (deviceId != null && !deviceId.isEmpty()) devices.put(deviceId, new Device(deviceId, u.name, s.lastSeen));
        return s;
    }

    private Reply signedIn(Session s) {
        JsonObject data = o("userId", s.user.id, "loginName", s.user.name, "userName", s.user.name, "token", s.csrf,
                "sessionLifeTime", SESSION_IDLE_SECONDS, "sessionSlidingTimeOut", SESSION_IDLE_SECONDS, "sessionLifeWarningSeconds", 60,
                "sessionExpiresAt", s.lastSeen.plusSeconds(SESSION_IDLE_SECONDS).toString(), "unreadMessages", 0,
                "deviceRegisterRequired", false, "allowPushAccessCodeTargets", true, "capabilities", new JsonObject());
        return withSession(json(200, o("data", data, "errorReturnCode", 0)), s);
    }

    private Reply withSession(Reply r, Session s) {
        return new Reply(r.status(), r.type(), r.body(), Map.of("Set-Cookie", "sid=" + s.id + "; Path=/; HttpOnly", "q2token", s.q2token));
    }

    private Session session(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("q2token");
        Map<String, String> cookies = new HashMap<>();
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2) cookies.put(kv[0], kv[1]);
        }
        Instant now = Instant.now();
        sessions.removeIf(s -> s.lastSeen.plusSeconds(SESSION_IDLE_SECONDS).isBefore(now));
        for (Session s : sessions) {
            if ((token != null && token.equals(s.q2token)) || s.id.equals(cookies.get("sid")) || s.q2token.equals(cookies.get("q2token"))) {
                s.lastSeen = now;
                return s;
            }
        }
        return null;
    }

    private Reply preLogon(String userId) {
        if (userId != null) preLogons.add(userId);
        User u = userId == null ? null : users.get(userId.toLowerCase(Locale.ROOT));
        String state = userId == null ? "" : u == null ? "unknown" : u.locked ? "locked" : "active";
        return json(200, o("data", o("preLogonUserData", state, "systemNotification", systemNotification), "errorReturnCode", 0));
    }

    private Reply ssoLogin(String code, HttpExchange ex) {
        String name = code == null ? null : ssoCodes.remove(code);
        User u = name == null ? null : user(name);
        if (u == null || u.locked) return json(401, err(BAD_CREDENTIALS, "The sign-in link is not valid."));
        Session s = open(u, ex);
        return withSession(json(200, o("q2token", s.q2token)), s);
    }

    // ---- deposits ------------------------------------------------------------------------------

    private JsonObject rdcForm(User u) {
        JsonArray accounts = new JsonArray();
        for (Account a : u.accounts) {
            accounts.add(o("value", String.valueOf(a.id()), "accountText", a.name(), "accountNumber", a.masked(),
                    "display", a.name() + " " + a.masked(), "balanceValue", money(a.balance()), "productId", a.kind().ordinal() + 1,
                    "productTypeId", 1, "hydraProductCode", a.kind().name(), "hydraProductTypeCode", "D", "isExternal", false));
        }
        JsonObject config = o("MultiStep", false, "UserValid", !u.locked, "ErrorMessage", "", "LimitMessages", new JsonArray(),
                "HostAccountIds", ids(u.accounts).toString().replaceAll("[\\[\\] ]", ""), "ItemAmt", ITEM_LIMIT,
                "DailyAmt", DAILY_LIMIT.toPlainString(), "DailyAmtRemain", dailyRemaining(u).toPlainString(),
                "DailyCount", DAILY_COUNT, "DailyCountRemain", DAILY_COUNT - today(u).size());
        return o("accounts", accounts, "amountRequired", true, "checkNumberRequired", false, "config", base64(config));
    }

    private Reply deposit(Session s, JsonObject b) {
        String amountText = str(b, "amount"), accountId = str(b, "destinationAccountId");
        String front = str(b, "frontImage"), back = str(b, "backImage");
        if (amountText == null && accountId == null && front == null && back == null) { // MrdcCheckSubmissionWithErrors: go ahead
            Deposit d = s.waiting;
            s.waiting = null;
            if (d == null) return json(409, rdcReply(REJECTED, "There is no deposit waiting to be sent.", new JsonArray(), null));
            deposits.add(d);
            return json(200, rdcReply(0, received(d), new JsonArray(), d));
        }
        JsonArray fields = new JsonArray();
        BigDecimal amount = decimal(amountText);
        Account account = s.user.accounts.stream().filter(a -> String.valueOf(a.id()).equals(accountId)).findFirst().orElse(null);
        int frontBytes = imageBytes(front), backBytes = imageBytes(back);
        if (amount == null || amount.signum() <= 0) field(fields, "amount", "Enter an amount greater than $0.00.", true);
        else if (amount.compareTo(ITEM_LIMIT) > 0) field(fields, "amount", "Each check can be up to " + money(ITEM_LIMIT) + ".", true);
        else if (amount.compareTo(dailyRemaining(s.user)) > 0) field(fields, "amount", "You can deposit " + money(dailyRemaining(s.user)) + " more today.", true);
        if (today(s.user).size() >= DAILY_COUNT) field(fields, "count", "You have made " + DAILY_COUNT + " deposits today, the daily limit.", true);
        if (account == null) field(fields, "account", "Choose one of your accounts to deposit to.", true);
        if (frontBytes == 0) field(fields, "front", "The picture of the front of the check is missing.", true);
        if (backBytes == 0) field(fields, "back", "The picture of the back of the check is missing.", true);
        if (!fields.isEmpty()) return json(422, rdcReply(REJECTED, "", fields, null));
        Deposit d = new Deposit(nextId++, s.user.name, account.id(), amount, frontBytes, backBytes, Instant.now());
        if (amount.compareTo(REVIEW_FROM) >= 0) {
            s.waiting = d;
            field(fields, "review", "Deposits of " + money(REVIEW_FROM) + " or more are reviewed before the funds are available.", false);
            return json(422, rdcReply(NEEDS_GO_AHEAD, "Please confirm this deposit.", fields, null));
        }
        deposits.add(d);
        return json(200, rdcReply(0, received(d), fields, d));
    }

    /** RdcCreateResponseEntity; data.form.config is Base64 JSON read both as RdcNewPostResponseConfigurationEntity and RdcAdapterResponseEntity. */
    private JsonObject rdcReply(int code, String message, JsonArray fields, Deposit d) {
        int fatal = 0;
        for (JsonElement f : fields) fatal += f.getAsJsonObject().get("isFatal").getAsBoolean() ? 1 : 0;
        JsonObject config = o("validationFields", fields, "fatalCount", fatal, "warnCount", fields.size() - fatal);
        JsonObject data = o("form", o("config", base64(config)));
        if (d != null) data.add("detail", depositJson(d));
        return o("errorReturnCode", code, "endUserMessage", message, "exceptionMessage", "", "data", data);
    }

    private JsonObject depositJson(Deposit d) {
        Account a = user(d.user()).accounts.stream().filter(x -> x.id() == d.accountId()).findFirst().orElseThrow();
        return o("transactionId", d.transactionId(), "hostTranNumber", String.valueOf(d.transactionId()), "amount", d.amount().toPlainString(),
                "accountText", a.name() + " " + a.masked(), "hostAccountId", a.id(), "createdBy", d.user(),
                "depositDate", d.at().toString(), "status", "Pending", "description", "Mobile deposit");
    }

    private JsonArray history(User u) {
        JsonArray list = new JsonArray();
        deposits.stream().filter(d -> d.user().equals(u.name)).forEach(d -> list.add(depositJson(d)));
        return list;
    }

    private String received(Deposit d) { return "We received your deposit of " + money(d.amount()) + "."; }
    private List<Deposit> today(User u) {
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        return deposits.stream().filter(d -> d.user().equals(u.name) && d.at().atZone(ZoneOffset.UTC).toLocalDate().equals(day)).collect(Collectors.toList());
    }
    private BigDecimal dailyRemaining(User u) {
        return DAILY_LIMIT.subtract(today(u).stream().map(Deposit::amount).reduce(BigDecimal.ZERO, BigDecimal::add)).max(BigDecimal.ZERO);
    }
    private static void field(JsonArray fields, String field, String msg, boolean fatal) { fields.add(o("field", field, "msg", msg, "isFatal", fatal)); }
    private static int imageBytes(String base64) {
        try {
            return base64 == null ? 0 : Base64.getMimeDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // ---- quick view ----------------------------------------------------------------------------

    private Reply registerQuickView(User u, JsonObject b) {
        String device = str(b, "deviceString");
        List<Integer> chosen = new ArrayList<>();
        if (b.has("accounts") && b.get("accounts").isJsonArray()) b.getAsJsonArray("accounts").forEach(e -> chosen.add(e.getAsInt()));
        if (device == null || device.isEmpty()) return json(400, err(REJECTED, "deviceString is required."));
        if (chosen.isEmpty()) return ok(err(QV_EXPIRED, "Choose at least one account."));
        if (chosen.size() > QUICK_VIEW_MAX_ACCOUNTS) return ok(err(QV_TOO_MANY, "Choose up to " + QUICK_VIEW_MAX_ACCOUNTS + " accounts."));
        if (!ids(u.accounts).containsAll(chosen)) return ok(err(QV_BAD_ACCOUNT, "An account is not yours."));
        Instant now = Instant.now();
        QuickView v = new QuickView(device, u.name, List.copyOf(chosen), token(), now, now.plus(90, ChronoUnit.DAYS));
        quickViews.put(device, v);
        return ok(quickViewJson(v));
    }

    private Reply currentQuickView(User u, String device) {
        QuickView v = quickViews.get(device);
        return v == null || !v.user().equals(u.name) ? ok(err(QV_NO_CONFIG, "Quick View is not set up on this device.")) : ok(quickViewJson(v));
    }

    private Reply deleteQuickView(User u, String device) {
        QuickView v = quickViews.get(device);
        if (v == null || !v.user().equals(u.name)) return ok(err(QV_NO_CONFIG, "Quick View is not set up on this device."));
        quickViews.remove(device);
        return json(200, o("errorReturnCode", 0));
    }

    private JsonArray allQuickViews(User u) {
        JsonArray list = new JsonArray();
        for (QuickView v : quickViews.values()) {
            if (v.user().equals(u.name)) list.add(o("deviceString", v.deviceString(), "enabled", v.expiresAt().isAfter(Instant.now()),
                    "createdAt", QV_TIME.format(v.createdAt()), "modifiedAt", QV_TIME.format(v.createdAt()), "expiresAt", QV_TIME.format(v.expiresAt())));
        }
        return list;
    }

    private JsonObject quickViewJson(QuickView v) {
        return o("deviceString", v.deviceString(), "accounts", GSON.toJsonTree(v.accounts()), "token", v.token(), "expiresAt", QV_TIME.format(v.expiresAt()));
    }

    /** No session: the sign-in screen shows these; the device's token stands in for it. */
    private Reply quickViewBalances(String device, String token) {
        QuickView v = device == null ? null : quickViews.get(device);
        if (v == null) return ok(err(QV_NO_CONFIG, "Quick View is not set up on this device."));
        if (!v.token().equals(token) || v.expiresAt().isBefore(Instant.now())) return ok(err(QV_EXPIRED, "Quick View access has expired."));
        JsonArray list = new JsonArray();
        for (Account a : user(v.user()).accounts) {
            int order = v.accounts().indexOf(a.id());
            if (order < 0) continue;
            String balance = a.balance().toPlainString();
            list.add(o("accountDesc", a.name(), "nickName", "", "productName", a.kind() == Kind.CHECKING ? "Checking" : "Savings",
                    "overviewAccountNumber", a.masked(), "balance1", balance, "balanceType1", "Currency", "balanceName1", "Available",
                    "balanceDescription1", "Available Balance", "balance2", balance, "balanceType2", "Currency", "balanceName2", "Current",
                    "balanceDescription2", "Current Balance", "balanceToDisplay", balance, "balanceToDisplayDescription", "Available Balance",
                    "dataAsOfDate", QV_TIME.format(Instant.now()), "displayOrder", order, "userDisplayOrder", order, "statusShortName", "Active"));
        }
        return ok(o("expiresAt", QV_TIME.format(v.expiresAt()), "accounts", list));
    }

    // ---- push targets and access codes ---------------------------------------------------------

    private Reply createPushTarget(User u, JsonObject b) {
        String device = str(b, "deviceString");
        if (device == null || device.isEmpty()) return json(400, err(REJECTED, "deviceString is required."));
        PushTarget old = pushTargets.get(device);
        if (old != null) return json(409, o("data", pushJson(old), "errorReturnCode", REJECTED, "endUserMessage", "This device is already registered."));
        Instant now = Instant.now();
        return json(200, o("data", pushJson(save(new PushTarget(nextId++, u.name, device, "", "", false, false, false, false, false, now, now, null), b, u))));
    }

    /** how: GET, PUT (change), DELETE (mark deleted) or restore (undelete with the body's settings). */
    private Reply changePushTarget(User u, String device, JsonObject b, String how) {
        PushTarget t = pushTargets.get(device);
        if (t == null) return json(404, err(REJECTED, "No push target for this device."));
        if (how.equals("PUT") && t.deleted()) return json(410, o("data", pushJson(t), "errorReturnCode", REJECTED, "endUserMessage", "Restore this device first."));
        if (how.equals("PUT") || how.equals("restore")) t = save(t, b, u);
        if (how.equals("DELETE")) {
            t = new PushTarget(t.id(), t.user(), device, t.gcmToken(), t.nickName(), t.enabled(), t.useForAlerts(), t.useForSecAlerts(),
                    t.useForSAC(), true, t.createdAt(), t.statusChangedAt(), Instant.now());
            pushTargets.put(device, t);
        }
        return json(200, o("data", pushJson(t)));
    }

    private PushTarget save(PushTarget t, JsonObject b, User u) {
        PushTarget n = new PushTarget(t.id(), u.name, t.deviceString(), or(str(b, "gcmToken"), t.gcmToken()), or(str(b, "nickName"), t.nickName()),
                flag(b, "enabled", t.enabled()), flag(b, "useForAlerts", t.useForAlerts()), flag(b, "useForSecAlerts", t.useForSecAlerts()),
                flag(b, "useForSAC", t.useForSAC()), false, t.createdAt(), Instant.now(), null);
        pushTargets.put(t.deviceString(), n);
        return n;
    }

    private JsonObject pushJson(PushTarget t) {
        return o("id", t.id(), "userId", user(t.user()).id, "deviceString", t.deviceString(), "gcmToken", t.gcmToken(), "nickName", t.nickName(),
                "enabled", t.enabled(), "useForAlerts", t.useForAlerts(), "useForSecAlerts", t.useForSecAlerts(), "useForSAC", t.useForSAC(),
                "deleted", t.deleted(), "createdAt", PUSH_TIME.format(t.createdAt()), "statusChangedAt", PUSH_TIME.format(t.statusChangedAt()),
                "deletedAt", t.deletedAt() == null ? null : PUSH_TIME.format(t.deletedAt()));
    }

    private Reply validateAccessCode(JsonObject b) {
        AccessCode c = accessCodes.get(String.valueOf(str(b, "guid")));
        if (c == null) return json(404, err(REJECTED, "There is no such request."));
        if (c.expiresAt().isBefore(Instant.now())) {
            accessCodes.remove(c.guid());
            return json(410, err(REJECTED, "The request has expired."));
        }
        if (!c.code().equals(str(b, "accessCode"))) return json(400, err(REJECTED, "The access code does not match."));
        accessCodes.remove(c.guid());
        boolean accept = flag(b, "accept", false);
        approvals.add(new Approval(c.guid(), c.user(), str(b, "deviceString"), accept, Instant.now()));
        return json(200, o("data", o("guid", c.guid(), "accepted", accept), "errorReturnCode", 0));
    }

    // ---- content -------------------------------------------------------------------------------

    private Reply ssoContent(User u, int id) {
        Vendor v = vendors.get(id);
        if (v == null) return new Reply(404, "text/plain; charset=utf-8", "No vendor " + id + ".", Map.of());
        String assertion = base64(o("user", u.name, "vendor", id, "issuedAt", Instant.now().toString(), "nonce", token()));
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + esc(v.name()) + "</title></head>"
                + "<body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + esc(v.url()) + "\">"
                + "<input type=\"hidden\" name=\"user\" value=\"" + esc(u.name) + "\"><input type=\"hidden\" name=\"assertion\" value=\""
                + assertion + "\"></form></body></html>", Map.of());
    }

    private String promo(User u, String slot) {
        Account savings = u.accounts.stream().filter(a -> a.kind() == Kind.SAVINGS).findFirst().orElse(null);
        String text = savings == null ? "Open a savings account in minutes."
                : "Your " + esc(savings.name()) + " " + savings.masked() + " holds " + money(savings.balance()) + ". Set up automatic transfers.";
        return "<div class=\"promo promo-" + slot + "\"><p>Hello, " + esc(u.name) + ".</p>" + (slot.equals("small") ? "" : "<p>" + text + "</p>") + "</div>";
    }

    /** A published theme, in the shape of the app's conf/default-theme.json, with evening colours. */
    private static JsonObject eveningTheme() {
        return o("themevars", o("theme-primary", "#6A1B9A", "theme-danger", "#FF5252", "theme-dangerContrast", "#1B1B2F",
                        "app-bgColor", "#1B1B2F", "app-contentBorder", "#6A1B9A", "app-authContentBg", "#26263F",
                        "app-authHeaderBg", "#6A1B9A", "app-authInputBg", "#33334D", "app-authInputText", "#F5F5F5",
                        "app-authInputPlaceholderText", "#BDBDBD", "app-authInputBorder", "#6A1B9A", "app-authLinkColor", "#FFB74D",
                        "app-authBtnPrimaryBg", "#E65100", "app-authBtnPrimaryHoverBg", "#BF360C", "app-btnPrimaryContrast", "#FFFFFF",
                        "app-btnPrimaryHoverContrast", "#FFFFFF", "app-loginAdLinkContainerBg", "#1B1B2F", "app-loginAdLinkColor", "#FFB74D"),
                "palettevars", o("uux-color-base", "#1B1B2F", "uux-color-primary", "#6A1B9A", "uux-color-text", "#F5F5F5"),
                "constants", o("CONST_STOPLIGHT_ALERT", "#FF5252"), "mob", o("mobPrimaryFont", "AppSans",
                        "mobPrimaryFontBaseFileName", "AppSans", "mobSecondaryFont", "AppSans", "mobSecondaryFontBaseFileName", "AppSans"));
    }

    private Reply page(Map<String, String> q) {
        StringBuilder attrs = new StringBuilder();
        q.forEach((k, v) -> attrs.append(" data-").append(esc(k)).append("=\"").append(esc(v)).append('"'));
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + FI_NAME
                + "</title></head><body" + attrs + "><div id=\"app\"></div></body></html>", Map.of());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private User user(String name) {
        User u = users.get(name.toLowerCase(Locale.ROOT));
        if (u == null) throw new IllegalArgumentException("No user " + name);
        return u;
    }
    private static List<Integer> ids(List<Account> accounts) { return accounts.stream().map(Account::id).collect(Collectors.toList()); }
    private static Reply ok(JsonElement data) {
        return json(200, data.isJsonObject() && data.getAsJsonObject().has("errorReturnCode") ? data : o("data", data, "errorReturnCode", 0));
    }
    private static Reply json(int status, JsonElement body) { return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body), Map.of()); }
    private static Reply status(int status) { return json(status, err(REJECTED, "Method not allowed.")); }
    private static JsonObject err(int code, String message) { return o("errorReturnCode", code, "endUserMessage", message); }

    /** A JSON object from key, value pairs; values are JSON elements or what Gson turns into one. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
    private static boolean flag(JsonObject o, String key, boolean fallback) { return o.has(key) ? o.get(key).getAsBoolean() : fallback; }
    private static String or(String value, String fallback) { return value == null ? fallback : value; }
    private static BigDecimal decimal(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    private static String money(BigDecimal amount) { return NumberFormat.getCurrencyInstance(Locale.US).format(amount); }
    private static String base64(JsonObject o) { return Base64.getEncoder().encodeToString(GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    private static String token() {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return q;
    }
}
