// Stand-in for the platform's backend server, which is not to be had; keeps its state in memory,
// seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final String API_KEY = "YOUR_DES3_KEY", API_IV = "YOUR_DES3_IV";
    static final String WEB_KEY = "DES3_KEY_PLACEHOLDER", WEB_IV = "DES3_IV_PLACEHOLDER";
    static final String BIND = "appBindUser.do", INVEST = "appProjectInvest.do";
    static final List<String> PATHS = List.of("appRegister.do", "searchProjectInfo.do",
            "appProjectInvestRecord.do", "appIndividualAccount.do", "appVersionUpgrade.do", BIND, INVEST);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            MD = DateTimeFormatter.ofPattern("MM-dd");
    static final String[] WEEK = {"one", "two", "three", "four", "five", "six", "seven"};
    static final BigDecimal WAN = BigDecimal.valueOf(10000);

    static class User { String id, login_name, password, telephone, real_name; boolean bound; BigDecimal balance; }
    static class Project {
        String id, code, name, rate, status; int amount, days, start, end; BigDecimal raised;
        Map<String, String> texts = Map.of();
        transient LocalDate startDay, endDay;
    }
    static class Version { int code; String name, path; }
    static class Seed {
        BigDecimal new_user_balance; Version newest_version; Map<String, String> status_names, detail_defaults;
        List<User> users; List<Project> projects; JsonArray investments;
    }
    record Inv(User user, Project project, BigDecimal money, LocalDateTime time) {}
    /** A failed request: its error code. */
    static class Fail extends RuntimeException { Fail(String code) { super(code, null, false, false); } }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final PrintStream out;
    private final Seed seed;
    private final List<User> users;
    private final List<Project> projects;
    private final List<Inv> invs = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // purpose + ":" + phone -> code
    private HttpServer server;
    private String base;

    private BackendServer(PrintStream out) throws IOException {
        this.out = out;
        seed = gson.fromJson(Files.readString(Path.of("stubs/backend/seed.json")), Seed.class);
        users = new ArrayList<>(seed.users);
        projects = seed.projects;
        LocalDate today = LocalDate.now();
        for (Project p : projects) {
            p.startDay = today.plusDays(p.start);
            p.endDay = today.plusDays(p.end);
        }
        LocalDateTime now = LocalDateTime.now();
        int n = seed.investments.size();
        for (int i = 0; i < n; i++) { // later rows are newer, also within one day
            JsonArray r = seed.investments.get(i).getAsJsonArray();
            invs.add(new Inv(Objects.requireNonNull(userByName(r.get(0).getAsString()), r.toString()),
                    Objects.requireNonNull(project(r.get(1).getAsString()), r.toString()), r.get(3).getAsBigDecimal(),
                    now.minusDays(r.get(2).getAsInt()).minusMinutes(7L * (n - i))));
        }
    }

    public static BackendServer start(int port, PrintStream out) {
        try {
            BackendServer b = new BackendServer(out);
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.server.createContext("/", b::handle);
            b.server.start();
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, System.out);
        System.out.println("Backend stand-in listening on " + b.base);
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), name = path.startsWith("/front/") ? path.substring(7) : "";
            boolean web = name.equals(BIND) || name.equals(INVEST);
            if (!PATHS.contains(name)) {
                send(ex, 404, "text/plain", "not found: " + path);
            } else if (!ex.getRequestMethod().equals("POST")) {
                String q = Objects.toString(ex.getRequestURI().getQuery(), "");
                if (web && ex.getRequestMethod().equals("GET") && q.startsWith("result=")) {
                    boolean ok = q.endsWith("_success"); // where the web posts lead on to
                    send(ex, 200, "text/html", html(name.equals(BIND) ? "绑定" : "投资", ok ? "成功" : "失败", null));
                } else {
                    send(ex, 405, "text/plain", "POST only");
                }
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                synchronized (this) {
                    if (web) send(ex, 200, "text/html", web(name, body));
                    else send(ex, 200, "application/json", gson.toJson(answer(name, body)));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** The form's allParameters, decrypted to a JSON object that carries the right sign; else U001. */
    static JsonObject decode(String body, String key, String iv) {
        try {
            String b64 = null;
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && URLDecoder.decode(kv.substring(0, i), UTF_8).equals("allParameters"))
                    b64 = URLDecoder.decode(kv.substring(i + 1), UTF_8).replace(' ', '+');
            }
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 24), "DESede"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF_8), 8)));
            byte[] plain = c.doFinal(Base64.getDecoder().decode(b64.trim()));
            JsonObject q = JsonParser.parseString(new String(plain, UTF_8)).getAsJsonObject();
            if (key.equals(str(q, "sign"))) return q;
        } catch (Exception e) {
            // falls through to U001
        }
        throw new Fail("U001");
    }

    private Map<String, Object> answer(String name, String body) {
        try {
            JsonObject q = decode(body, API_KEY, API_IV);
            return map("status", 1, "ret_set", api(name, str(q, "cmd"), q));
        } catch (Fail f) {
            return map("status", 0, "error_code", f.getMessage());
        }
    }

    private Object api(String name, String cmd, JsonObject q) {
        switch (name) {
            case "appRegister.do":
                switch (cmd) {
                    case "login": return login(q);
                    case "appregister": return register(q);
                    case "retrievepwd": return retrievePassword(q);
                    case "registerTelCode": return registerCode(q);
                    case "getPwdTelCode": return passwordCode(q);
                    default: throw new Fail("U002");
                }
            case "searchProjectInfo.do":
                switch (cmd) {
                    case "query": return page(projects, q).stream().map(this::info).toList();
                    case "projectdetail": return detail(q);
                    case "invest": return userInvestments(q);
                    default: throw new Fail("U002");
                }
            case "appProjectInvestRecord.do": return projectRecords(q);
            case "appIndividualAccount.do":
                if (!cmd.equals("mymoney")) throw new Fail("U002");
                return account(q);
            default: return version(q);
        }
    }

    // ---- accounts ----

    private Map<String, Object> login(JsonObject q) {
        User u = userByName(str(q, "login_name"));
        if (u == null) throw new Fail("E001");
        if (!u.password.equals(str(q, "password"))) throw new Fail("E002");
        return loginInfo(u);
    }

    private Map<String, Object> register(JsonObject q) {
        String name = str(q, "login_name"), phone = str(q, "telephone");
        if (!name.matches("[A-Za-z0-9_]{3,20}")) throw new Fail("E007");
        checkPassword(q);
        if (userByName(name) != null) throw new Fail("E003");
        if (userByPhone(phone) != null) throw new Fail("E005");
        takeCode("register", phone, str(q, "telcode"));
        User u = new User();
        u.id = String.valueOf(users.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(1000) + 1);
        u.login_name = name;
        u.telephone = phone;
        u.password = str(q, "password");
        u.balance = seed.new_user_balance;
        users.add(u);
        return loginInfo(u);
    }

    private Map<String, Object> retrievePassword(JsonObject q) {
        User u = userByName(str(q, "login_name"));
        String phone = str(q, "telephone");
        if (u == null) throw new Fail("E001");
        if (!u.telephone.equals(phone)) throw new Fail("E008");
        checkPassword(q);
        takeCode("password", phone, str(q, "telcode"));
        u.password = str(q, "password");
        return loginInfo(u);
    }

    private Object registerCode(JsonObject q) {
        String phone = str(q, "telephone");
        if (userByPhone(phone) != null) throw new Fail("E001");
        sendCode("register", phone);
        return null;
    }

    private Object passwordCode(JsonObject q) {
        User u = userByName(str(q, "login_name"));
        String phone = str(q, "telephone");
        if (u == null) throw new Fail("E002");
        if (userByPhone(phone) == null) throw new Fail("E004");
        if (!u.telephone.equals(phone)) throw new Fail("E003");
        sendCode("password", phone);
        return null;
    }

    private static void checkPassword(JsonObject q) {
        String pw = str(q, "password");
        if (!pw.matches("[A-Za-z]\\w{5,17}")) throw new Fail("E006");
        if (!pw.equals(str(q, "rep_password"))) throw new Fail("E004");
    }

    private void sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, code);
        out.println("SMS " + phone + " " + code);
        out.flush();
    }

    private void takeCode(String purpose, String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + phone))) throw new Fail("E009");
        codes.remove(purpose + ":" + phone);
    }

    private static Map<String, Object> loginInfo(User u) {
        return map("login_name", u.login_name, "user_id", u.id, "telephone", u.telephone,
                "has_bind", u.bound ? "YES" : "NO");
    }

    // ---- projects ----

    private Map<String, Object> info(Project p) {
        return map("project_id", p.id, "project_code", p.code, "project_name", p.name, "year_rate", p.rate,
                "current_finance_money", String.valueOf(p.amount), "time_limit", String.valueOf(p.days),
                "progress", Math.round(invested(p).doubleValue() / (p.amount * 10.0)) / 10.0, // % of amount*10000
                "status_code", p.status, "status_name", seed.status_names.get(p.status),
                "pepayment_time", DAY.format(repayDay(p)), "investment_start_date", DAY.format(p.startDay),
                "investment_end_date", DAY.format(p.endDay));
    }

    private Map<String, Object> detail(JsonObject q) {
        Project p = project(str(q, "project_id"));
        if (p == null) throw new Fail("E001");
        User u = userById(str(q, "user_id"));
        Map<String, Object> m = info(p);
        m.putAll(seed.detail_defaults);
        m.putAll(p.texts);
        m.put("remaining_money", money(remaining(p)));
        m.put("available_monry", u != null ? money(u.balance) : "登录后可查看余额");
        List<Object> plan = new ArrayList<>(); // monthly interest from the end of fund-raising, principal at the end
        BigDecimal principal = WAN.multiply(BigDecimal.valueOf(p.amount));
        LocalDate due = repayDay(p), prev = p.endDay;
        for (int k = 1; prev.isBefore(due); k++) {
            LocalDate d = p.endDay.plusMonths(k).isBefore(due) ? p.endDay.plusMonths(k) : due;
            double interest = principal.doubleValue() * rate(p) / 100 * ChronoUnit.DAYS.between(prev, d) / 365;
            plan.add(payment(d, money(interest), "利息"));
            prev = d;
        }
        plan.add(payment(due, money(principal), "本金"));
        m.put("repayment_mondel", plan);
        return m;
    }

    private static Map<String, Object> payment(LocalDate d, String money, String type) {
        return map("repayment_date", SEC.format(d.atStartOfDay()), "repayment_money", money, "repayment_type", type);
    }

    private List<Map<String, Object>> userInvestments(JsonObject q) {
        User u = userById(str(q, "user_id"));
        if (u == null) throw new Fail("E001");
        return page(newestFirst(i -> i.user == u), q).stream().map(i -> {
            Map<String, Object> m = info(i.project);
            m.put("invest_time", MIN.format(i.time));
            m.put("invest_money", money(i.money));
            m.put("invest_income", money(daily(i) * i.project.days));
            return m;
        }).toList();
    }

    private List<Map<String, Object>> projectRecords(JsonObject q) {
        Project p = project(str(q, "project_id"));
        if (p == null) throw new Fail("E001");
        return page(newestFirst(i -> i.project == p), q).stream().map(i -> map("invest_date", MIN.format(i.time),
                "invest_name", i.user.login_name.substring(0, Math.min(2, i.user.login_name.length())) + "***",
                "invest_money", money(i.money))).toList();
    }

    // ---- money ----

    private Map<String, Object> account(JsonObject q) {
        User u = userById(str(q, "user_id"));
        if (u == null) throw new Fail("E001");
        LocalDate today = LocalDate.now();
        List<Inv> mine = invs.stream().filter(i -> i.user == u).toList();
        Function<LocalDate, Double> earnedBy = d -> mine.stream().mapToDouble(i -> earned(i, d)).sum();
        double income = earnedBy.apply(today);
        double expected = mine.stream().mapToDouble(i -> daily(i) * i.project.days).sum();
        BigDecimal frozen = sum(mine, i -> i.project.status.equals("final_passed"));
        BigDecimal unrepaid = sum(mine, i -> !i.project.status.equals("finishd"));
        Map<String, Object> week = new LinkedHashMap<>();
        for (int k = 0; k < 7; k++) {
            LocalDate d = today.minusDays(k);
            week.put(WEEK[k] + "day", MD.format(d));
            week.put(WEEK[k] + "dayEarnings", Math.round((earnedBy.apply(d) - earnedBy.apply(d.minusDays(1))) * 100) / 100.0);
        }
        return map("available_money", money(u.balance), "freeze_money", money(frozen), "income", money(income),
                "duein_money", money(expected - income),
                "allmoney", money(u.balance.add(unrepaid).doubleValue() + income),
                "weekincome", money(income - earnedBy.apply(today.minusDays(7))),
                "monthincome", money(income - earnedBy.apply(today.minusDays(30))),
                "user_name_ch", u.bound ? u.real_name : u.login_name, "weekincome_detail", week);
    }

    /** Interest per day of an investment, in yuan. */
    private static double daily(Inv i) { return i.money.doubleValue() * rate(i.project) / 100 / 365; }

    /** Interest earned by the end of day d: one day's worth per whole day after the invest day, up to time_limit. */
    private static double earned(Inv i, LocalDate d) {
        long days = ChronoUnit.DAYS.between(i.time.toLocalDate(), d);
        return daily(i) * Math.max(0, Math.min(days, i.project.days));
    }

    private static BigDecimal sum(List<Inv> l, Predicate<Inv> which) {
        return l.stream().filter(which).map(Inv::money).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private Map<String, Object> version(JsonObject q) {
        if (!str(q, "source").equals("android")) throw new Fail("E001");
        int code;
        try {
            code = Integer.parseInt(str(q, "version_code").trim());
        } catch (NumberFormatException e) {
            throw new Fail("U001");
        }
        Version v = seed.newest_version;
        return map("if_newest", code >= v.code ? "YES" : "NO", "version_name", v.name,
                "version_code", String.valueOf(v.code), "version_site", base + v.path);
    }

    // ---- the two web posts ----

    private String web(String name, String body) {
        boolean bind = name.equals(BIND);
        String reason;
        try {
            JsonObject q = decode(body, WEB_KEY, WEB_IV);
            reason = bind ? bind(q) : invest(q);
        } catch (Fail f) {
            reason = "请求签名或格式不正确";
        }
        String url = base + "front/" + name + "?result=" + (bind ? "binding_" : "invest_")
                + (reason == null ? "success" : "failed");
        return html(bind ? "绑定" : "投资", reason == null ? "成功" : "失败：" + reason, url);
    }

    /** Binds the user to a real name; null when done, else why not. */
    private String bind(JsonObject q) {
        User u = userById(str(q, "user_id"));
        String name = str(q, "user_name_ch").trim();
        if (u == null) return "用户不存在";
        if (u.bound) return "该账户已绑定";
        if (name.isEmpty()) return "请填写真实姓名";
        if (!str(q, "id_num").matches("\\d{17}[\\dXx]|\\d{15}")) return "身份证号格式不正确";
        u.real_name = name;
        u.bound = true;
        return null;
    }

    /** Moves the money into the project; null when done, else why not. */
    private String invest(JsonObject q) {
        User u = userById(str(q, "user_id"));
        Project p = project(str(q, "project_id"));
        String amount = str(q, "invest_amount").trim();
        if (u == null) return "用户不存在";
        if (!u.bound) return "请先绑定账户";
        if (p == null) return "项目不存在";
        if (!p.status.equals("final_passed")) return "项目不在投标中";
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) return "投资金额不正确";
        BigDecimal m = new BigDecimal(amount);
        if (m.compareTo(u.balance) > 0) return "账户余额不足";
        if (m.compareTo(remaining(p)) > 0) return "超出项目剩余可投金额";
        u.balance = u.balance.subtract(m);
        invs.add(new Inv(u, p, m, LocalDateTime.now()));
        return null;
    }

    private static String html(String title, String text, String url) {
        String to = url == null ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + url + "\">";
        String link = url == null ? "" : "<p><a href=\"" + url + "\">继续</a></p>";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" + to + "<title>" + title + "</title></head><body><p>"
                + title + text + "</p>" + link + "</body></html>\n";
    }

    // ---- helpers ----

    private BigDecimal invested(Project p) { return p.raised.add(sum(invs, i -> i.project == p)); }

    private BigDecimal remaining(Project p) { return WAN.multiply(BigDecimal.valueOf(p.amount)).subtract(invested(p)); }

    private static LocalDate repayDay(Project p) { return p.endDay.plusDays(p.days); }

    private static double rate(Project p) { return Double.parseDouble(p.rate); }

    private List<Inv> newestFirst(Predicate<Inv> which) {
        List<Inv> l = new ArrayList<>(invs.stream().filter(which).toList());
        Collections.reverse(l); // same time: the later one first
        l.sort(Comparator.comparing(Inv::time).reversed());
        return l;
    }

    /** Page start_page (0-based) of total items; U001 when either is not a number. */
    private static <T> List<T> page(List<T> all, JsonObject q) {
        int total, start;
        try {
            total = new BigDecimal(str(q, "total")).intValueExact();
            start = new BigDecimal(str(q, "start_page")).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail("U001");
        }
        long from = (long) start * total;
        if (total <= 0 || start < 0 || from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + total));
    }

    private User userByName(String name) { return find(users, u -> u.login_name.equals(name)); }

    private User userByPhone(String phone) { return find(users, u -> u.telephone.equals(phone)); }

    private User userById(String id) { return find(users, u -> u.id.equals(id)); }

    private Project project(String id) { return find(projects, p -> p.id.equals(id)); }

    private static <T> T find(List<T> l, Predicate<T> which) { return l.stream().filter(which).findFirst().orElse(null); }

    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String money(BigDecimal m) { return m.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String money(double m) { return money(BigDecimal.valueOf(m)); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
