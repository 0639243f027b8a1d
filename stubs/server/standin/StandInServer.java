// Stand-in for the app's backend and chat server, for tests: the api host (api/ApiService), the hd
// host (api/MessageApiService), the upload of net/ApiClient.uploadEvidence and the websocket of
// service/WebSocketClientService, on 127.0.0.1 with free ports. SMS is a device: codes are printed
// ("[SMS] <phone>: <code>") and kept for smsCode(phone); a review is done by a person: setEvidenceStatus
// and decideApply stand for the reviewer; dropChat stands for a dropped chat connection.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {
    static final String[] LEVELS = {"", "迷你账户", "VIP账户", "白金账户"};
    /** Deposits and withdrawals are asked in RMB; balances are kept in USD at the app's rate. */
    static final double RMB_PER_USD = 6.5;

    static final class Session {
        String id, captcha, registerPhone, token;
        Account user;
        final Map<String, String> sms = new HashMap<String, String>();
    }

    static final class ChatMsg {
        long id, suid, touid;
        String msg, dateline;
        boolean read;
    }

    /** A refused request: answered {status:0, message}. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ChatSocket chat;
    private final String baseUrl;
    private final Market market = new Market();
    private final Content content;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final List<ChatMsg> messages = new ArrayList<ChatMsg>();
    private final Map<String, Object[]> deposits = new HashMap<String, Object[]>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private String lastCaptcha;
    private long nextUid = 1004, nextAccountNo = 80001002, nextMessageId = 1, nextOrder = 1, nextApply = 2;

    public static StandInServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private StandInServer() throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        content = new Content(baseUrl);
        seed();
        chat = new ChatSocket(this);
        chat.start();
        for (int i = 0; i < 500 && chat.getPort() <= 0; i++) {
            Thread.sleep(10);
        }
        http.start();
        System.out.println("[STAND-IN] " + baseUrl + "  " + wsUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + chat.getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            chat.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code issued for that phone (login, register or password change). */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String captchaCode() {
        return lastCaptcha;
    }

    /** That account's state (a copy), or null for an unknown phone. */
    public synchronized Map<String, Object> account(String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            return null;
        }
        Map<String, Object> state = a.state();
        state.put("online", chat.online(a.uid));
        return state;
    }

    /** Closes that account's chat connections, as a network drop or a chat server restart would. */
    public void dropChat(String phone) {
        chat.drop((Long) account(phone).get("uid"));
    }

    /** The reviewer's decision on the real-name evidence: "1" passed, "2" rejected (or back to "0"/"-1"). */
    public synchronized void setEvidenceStatus(String phone, String checkStatus) {
        accounts.get(phone).checkStatus = checkStatus;
    }

    /** The reviewer's decision on the pending upgrade apply; a passed one raises the account level. */
    public synchronized void decideApply(String phone, boolean pass) {
        Account a = accounts.get(phone);
        for (Map<String, String> apply : a.applies) {
            if ("审核中".equals(apply.get("status"))) {
                apply.put("status", pass ? "已通过" : "未通过");
                if (pass) {
                    a.level = "" + java.util.Arrays.asList(LEVELS).indexOf(apply.get("apply_level"));
                }
            }
        }
    }

    /** Two advisers, a funded VIP customer with trades and chat history, a customer without an MT4 account. */
    private void seed() {
        adviser("13800000002", 2001, "王顾问");
        adviser("13800000004", 2002, "李顾问");
        Account vip = new Account("13800000001", "123456", 1001, false);
        vip.realName = vip.evidenceName = "张三";
        vip.idcard = vip.evidenceNum = "110101199001011234";
        vip.mt4Status = "1";
        vip.level = "2";
        vip.accountName = "80001001";
        vip.mt4Password = "a1b2c3d4";
        vip.balance = 5000;
        vip.checkStatus = "1";
        vip.adviser = 2001;
        vip.trades.add(new String[]{"XAUUSD", "1915.20", "0.10", "0"});
        vip.trades.add(new String[]{"USOIL", "79.10", "1.00", "1"});
        vip.trades.add(new String[]{"EURUSD", "1.0820", "0.50", "0"});
        vip.applies.add(map2("id", "1", "now_level", LEVELS[1], "apply_level", LEVELS[2], "time", "2024-03-01 10:20:00", "status", "已通过"));
        Account fresh = new Account("13800000003", "123456", 1003, false);
        fresh.adviser = 2001;
        accounts.put(vip.phone, vip);
        accounts.put(fresh.phone, fresh);
        store(2001, 1001, "您好，我是您的专属顾问王顾问，有问题随时联系我。", "09:30:00").read = true;
        store(1001, 2001, "好的，谢谢！", "09:31:12").read = true;
        store(2001, 1001, "今晚有非农数据公布，注意控制仓位。", "10:05:40");
        System.out.println("[STAND-IN] customer 13800000001 / 123456, uid 1001, 张三, VIP, funded 5000.00 USD, MT4 80001001, verified, adviser 2001");
        System.out.println("[STAND-IN] customer 13800000003 / 123456, uid 1003, no MT4 account yet");
        System.out.println("[STAND-IN] adviser  13800000002 / 123456, uid 2001, 王顾问 (customers 1001, 1003)");
        System.out.println("[STAND-IN] adviser  13800000004 / 123456, uid 2002, 李顾问");
    }

    private Account adviser(String phone, long uid, String name) {
        Account a = new Account(phone, "123456", uid, true);
        a.nickname = name;
        a.face = baseUrl + "/img/face-" + uid + ".png";
        a.mt4Status = "1";
        a.level = "3";
        accounts.put(phone, a);
        return a;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            synchronized (this) {
                r.session = session(r);
                Object answer;
                try {
                    answer = route(r);
                } catch (Refusal refusal) {
                    answer = fail(refusal.getMessage());
                }
                if (answer != null) {
                    r.json(answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The SESSID cookie's session; a request without a known one gets a new session and its cookie. */
    private Session session(Req r) {
        Session s = sessions.get(String.valueOf(r.cookie("SESSID")));
        if (s == null) {
            s = new Session();
            s.id = hex(16);
            sessions.put(s.id, s);
            r.setCookie("SESSID", s.id);
        }
        return s;
    }

    /** The logged-in account: the session's, or on the hd paths also the one of the Token header. */
    private Account me(Req r) {
        Account a = r.session.user;
        if (a == null && r.path.startsWith("/m-pm/")) {
            a = accountByToken(r.header("Token"));
        }
        check(a != null, "没有登录");
        return a;
    }

    private Object route(Req r) throws IOException {
        switch (r.method + " " + r.path) {
            // Images, captcha and SMS, login and register
            case "GET /common/captcha": case "POST /common/captcha": return captcha(r);
            case "POST /common/mobile-captcha": return loginSms(r);
            case "POST /app/account/send-code": return registerSms(r);
            case "POST /app/account/register": return register(r);
            case "POST /app/account/password-login":
                Account a = accounts.get(r.p("mobile"));
                check(a != null && a.password.equals(r.p("password")), "手机号或密码错误");
                return login(r, a);
            case "POST /app/account/phone-login": return phoneLogin(r);
            case "POST /app/account/open-mt4": return openMt4(r);
            // Market and news
            case "GET /app/index/banner": return ok(content.banners);
            case "GET /app/index/product": return ok(market.hot());
            case "GET /app/index/productlist": return ok(market.tree());
            case "GET /app/index/prices": return ok(market.prices(r.p("code")));
            case "GET /app/index/detail": return ok(market.timeLine(r.p("code")));
            case "GET /app/news/calendar": return ok(Content.calendar(r.p("date")));
            case "GET /app/news/index": return ok(content.news(r.intParam("p", 1), r.intParam("ps", 10)));
            case "GET /app/news/broad": return ok(content.flashes(r.intParam("p", 1), r.intParam("ps", 10)));
            case "GET /app/news/tradlists": return ok(content.strategies(r.intParam("p", 1), r.intParam("ps", 10)));
            case "GET /app/news/details": return ok(content.newsDetail(r.p("id")));
            case "GET /app/news/trads": return ok(content.strategyDetail(r.p("id")));
            case "GET /app/more/notice": return ok(content.notices(r.intParam("p", 1), r.intParam("ps", 10)));
            case "GET /app/more/contact": return ok(Content.contact());
            case "GET /app/more/about": return ok(Content.about());
            case "GET /app/more/version": return version(r);
            // User center
            case "POST /app/usercenter/index": return userCenter(me(r));
            case "POST /app/usercenter/user-info": return userInfo(me(r));
            case "GET /app/usercenter/evidence": return evidence(me(r));
            case "POST /app/usercenter/evidence": return submitEvidence(me(r), r);
            case "GET /app/usercenter/id-card-img": return idCardImage(me(r), r);
            case "POST /app/usercenter/set-bank": return setBank(me(r), r);
            case "POST /app/usercenter/set-email":
                Account u = me(r);
                check(r.p("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "邮箱格式不正确");
                u.email = r.p("email");
                return ok("邮箱绑定成功", null);
            case "GET /app/usercenter/set-passwd":
                Account p = me(r);
                sms(r.session, "passwd", p.phone);
                return ok("验证码已发送至" + p.phone.substring(0, 3) + "****" + p.phone.substring(7), null);
            case "POST /app/usercenter/set-passwd": return setPassword(me(r), r);
            case "GET /app/usercenter/upgrade-account": return ok(me(r).applies);
            case "POST /app/usercenter/upgrade-account": return upgrade(me(r), r);
            case "GET /app/usercenter/injection": return ok(accountInfo(me(r), true));
            case "POST /app/usercenter/injection": return deposit(me(r), r);
            case "GET /app/usercenter/with-drawal": return ok(accountInfo(me(r), false));
            case "POST /app/usercenter/with-drawal": return withdraw(me(r), r);
            case "GET /app/usercenter/get-money": return ok(map("balance", money(me(r).balance)));
            // Chat (hd host)
            case "GET /m-pm/teachers": return teachers(me(r));
            case "GET /m-pm/customers": return customers(me(r), r.intParam("page", 1));
            case "GET /m-pm/history": return history(me(r), r.intParam("otherid", 0), r.intParam("oldestid", 0));
            case "GET /m-pm/detail": return newMessages(me(r), r.intParam("touid", 0), r.intParam("id", 0));
            case "POST /m-pm/send": return send(me(r), r.intParam("touid", 0), r.p("msg"));
            // Pages the app opens in a web view, pictures, the update download
            case "GET /pay": return pay(r);
            // The update download is a fixed 4096-byte body in which only the first four bytes are
            // set and the rest are zero. The app can fetch it, but unlike the real update it is
            // not an installable package.
            case "GET /download/app.apk":
                byte[] apk = new byte[4096];
                System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
                r.send(200, "application/vnd.android.package-archive", apk);
                return null;
            case "GET /wap-chat":
                Account viewer = r.session.user;
                r.html(200, "直播间", viewer == null ? "<a href=\"/wap-chat?isLogin=no\">请先登录</a>" : "<p>欢迎 " + viewer.chatName() + "</p>");
                return null;
            default:
                return files(r);
        }
    }

    private Object files(Req r) throws IOException {
        if (r.method.equals("GET") && r.path.matches("/img/[a-z0-9-]+\\.png")) {
            boolean face = r.path.startsWith("/img/face-");
            r.send(200, "image/png", Pictures.placeholder(r.path, face ? 96 : 320, face ? 96 : 160));
        } else if (r.method.equals("GET") && r.path.matches("/page/[1-9]") && Integer.parseInt(r.path.substring(6)) <= content.banners.size()) {
            r.html(200, String.valueOf(content.banners.get(Integer.parseInt(r.path.substring(6)) - 1).get("name")), "<p>活动详情</p>");
        } else {
            r.send(404, "application/json; charset=utf-8", Req.GSON.toJson(map("status", 404, "message", "接口不存在")).getBytes(Req.UTF8));
        }
        return null;
    }

    // ---- captcha, SMS, login ----

    private Object captcha(Req r) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        r.session.captcha = lastCaptcha = code;
        System.out.println("[CAPTCHA] " + code);
        r.send(200, "image/png", Pictures.captcha(code));
        return null;
    }

    private void checkCaptcha(Req r, String field) {
        check(r.session.captcha != null && r.session.captcha.equals(r.p(field)), "图片验证码错误");
    }

    private void sms(Session s, String scene, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(scene + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
    }

    /** Checks and uses up the session's SMS code for that scene and phone. */
    private void checkSms(Session s, String scene, String phone, String code) {
        check(code.length() > 0 && code.equals(s.sms.get(scene + ":" + phone)), "短信验证码错误");
        s.sms.remove(scene + ":" + phone);
    }

    private Object loginSms(Req r) {
        String phone = r.p("mobile");
        check(phone.matches("1\\d{10}"), "手机号码格式不正确");
        checkCaptcha(r, "captcha");
        check(accounts.containsKey(phone), "该手机号未注册");
        check(!r.p("scenes").isEmpty(), "参数错误");
        sms(r.session, r.p("scenes"), phone);
        return ok("验证码已发送，请注意查收", null);
    }

    private Object registerSms(Req r) {
        String phone = r.p("mobile");
        check("register".equals(r.p("scenes")), "参数错误");
        check(phone.matches("1\\d{10}"), "手机号码格式不正确");
        checkCaptcha(r, "code");
        check(!accounts.containsKey(phone), "该手机号已注册");
        sms(r.session, "register", phone);
        r.session.registerPhone = phone;
        return ok("验证码已发送，请注意查收", null);
    }

    /** The phone is the one of this session's send-code; the new account is logged in. */
    private Object register(Req r) {
        String phone = r.session.registerPhone;
        check(phone != null, "请先获取短信验证码");
        checkCaptcha(r, "code");
        check(r.p("password").length() >= 6 && r.p("password").length() <= 16, "密码长度为6-16位");
        check(!accounts.containsKey(phone), "该手机号已注册");
        checkSms(r.session, "register", phone, r.p("phonecode"));
        Account a = new Account(phone, r.p("password"), nextUid++, false);
        accounts.put(phone, a);
        r.session.registerPhone = null;
        Map<String, Object> answer = login(r, a);
        answer.put("message", "注册成功");
        return answer;
    }

    private Object phoneLogin(Req r) {
        String phone = r.p("mobile");
        checkCaptcha(r, "captcha");
        Account a = accounts.get(phone);
        check(a != null, "该手机号未注册");
        checkSms(r.session, r.p("scenes"), phone, r.p("mobile_captcha"));
        return login(r, a);
    }

    /** Logs this session in (any other session of the account is logged out) and sets SESSID and t_skey. */
    private Map<String, Object> login(Req r, Account a) {
        for (Session other : sessions.values()) {
            if (other != r.session && other.user == a) {
                other.user = null;
                other.token = null;
            }
        }
        r.session.user = a;
        r.session.captcha = null;
        r.session.token = hex(16);
        // Both cookies in one answer: the app keeps the cookie list of the latest answer that set any.
        r.ex.getResponseHeaders().remove("Set-Cookie");
        r.setCookie("SESSID", r.session.id);
        r.setCookie("t_skey", r.session.token);
        System.out.println("[STAND-IN] login " + a.phone + " (uid " + a.uid + ")");
        return ok("登录成功", map("username", a.username(), "__TOKEN", r.session.token, "mt4_status", a.mt4Status,
                "account_level", a.level, "live_id", "" + a.uid, "is_teacher", a.teacher ? "1" : "0"));
    }

    Account accountByToken(String token) {
        for (Session s : sessions.values()) {
            if (s.token != null && s.token.equals(token)) {
                return s.user;
            }
        }
        return null;
    }

    private Object openMt4(Req r) {
        Account a = me(r);
        check("0".equals(a.mt4Status), "您已开通交易账户");
        check(!r.p("realname").isEmpty(), "请输入真实姓名");
        check(r.p("idcard").matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号码格式不正确");
        check(r.p("level").matches("[123]"), "请选择账户类型");
        a.realName = a.evidenceName = r.p("realname");
        a.idcard = a.evidenceNum = r.p("idcard").toUpperCase(Locale.US);
        a.level = r.p("level");
        a.mt4Status = "2";
        a.accountName = "" + nextAccountNo++;
        a.mt4Password = hex(4);
        for (Account t : accounts.values()) {
            if (t.teacher && a.adviser == 0) {
                a.adviser = t.uid;
            }
        }
        System.out.println("[STAND-IN] MT4 account " + a.accountName + " opened for " + a.phone);
        return ok("开户成功", map("account_name", a.accountName, "password", a.mt4Password));
    }

    /**
     * This always reports a newer version than the one asked about, whatever that is: it adds one
     * to the last dotted number, so "1.0.9" gives "1.0.10". Every update check therefore finds an
     * update, whereas a real server reports its actual latest release.
     */
    private Object version(Req r) {
        String asked = r.p("version");
        check(asked.matches("\\d+(\\.\\d+)*"), "版本号错误");
        int dot = asked.lastIndexOf('.') + 1;
        String newer = asked.substring(0, dot) + (Integer.parseInt(asked.substring(dot)) + 1);
        return ok(map("version", newer, "msg", "1. 优化行情刷新\n2. 修复已知问题", "downurl", baseUrl + "/download/app.apk"));
    }

    // ---- user center ----

    private Object userCenter(Account a) {
        List<Object> trades = new ArrayList<Object>();
        for (String[] t : a.trades) {
            Market.Product product = market.find(t[0]);
            double open = Double.parseDouble(t[1]), volume = Double.parseDouble(t[2]);
            double profit = (product.bid - open) * volume * 100 * ("0".equals(t[3]) ? 1 : -1);
            trades.add(map("SYMBOL", t[0], "OPEN_PRICE", t[1], "VOLUME", t[2], "BID", product.f(product.bid),
                    "PROFIT", money(profit), "CMD", t[3]));
        }
        return ok(map("mt4_status", a.mt4Status, "account_level", a.level, "mt4_money", money(a.balance), "Mt4Trade", trades));
    }

    private Object userInfo(Account a) {
        return ok(map("idcard", map("status", "1".equals(a.checkStatus) ? "1" : "0", "name", a.realName, "content", a.idcard),
                "bank", map("status", a.bankNo == null ? "0" : "1", "content", a.bankNo == null ? "" : a.bankNo,
                        "bankName", a.bankName == null ? "" : a.bankName),
                "email", map("status", a.email == null ? "0" : "1", "content", a.email == null ? "" : a.email)));
    }

    private Object evidence(Account a) {
        boolean locked = "0".equals(a.checkStatus) || "1".equals(a.checkStatus);
        return ok(map("real_name", a.evidenceName, "evidence_num", a.evidenceNum, "ck_realname", locked ? "1" : "0",
                "check_status", a.checkStatus));
    }

    private Object submitEvidence(Account a, Req r) {
        check(!"0".equals(a.checkStatus), "资料审核中，请勿重复提交");
        check(!"1".equals(a.checkStatus), "您已通过实名认证");
        check(!r.p("real_name").isEmpty(), "请输入真实姓名");
        check(a.realName.isEmpty() || a.realName.equals(r.p("real_name")), "姓名与开户姓名不一致");
        check(r.p("evidence_num").matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号码格式不正确");
        byte[] front = r.files.get("front"), back = r.files.get("back");
        check(front != null && front.length > 0 && back != null && back.length > 0, "请上传身份证正反面照片");
        a.evidenceName = r.p("real_name");
        a.evidenceNum = r.p("evidence_num").toUpperCase(Locale.US);
        a.front = front;
        a.back = back;
        a.checkStatus = "0";
        System.out.println("[STAND-IN] evidence of " + a.phone + " waits for review (" + front.length + " + " + back.length + " bytes)");
        return ok("提交成功，请等待审核", null);
    }

    private Object idCardImage(Account a, Req r) throws IOException {
        byte[] photo = "front".equals(r.p("pos")) ? a.front : "back".equals(r.p("pos")) ? a.back : null;
        check(photo != null, "没有该照片");
        boolean png = photo.length > 3 && photo[1] == 'P' && photo[2] == 'N' && photo[3] == 'G';
        r.send(200, png ? "image/png" : "image/jpeg", photo);
        return null;
    }

    private Object setBank(Account a, Req r) {
        check(!"0".equals(a.mt4Status), "请先开通交易账户");
        for (String field : new String[]{"province", "city", "branch", "bankname"}) {
            check(!r.p(field).isEmpty(), "请完善银行卡信息");
        }
        check(r.p("number").matches("\\d{12,19}"), "银行卡号格式不正确");
        a.province = r.p("province");
        a.city = r.p("city");
        a.branch = r.p("branch");
        a.bankName = r.p("bankname");
        a.bankNo = r.p("number");
        return ok("银行卡绑定成功", null);
    }

    private Object setPassword(Account a, Req r) {
        check(r.p("newpasswd").length() >= 6 && r.p("newpasswd").length() <= 16, "密码长度为6-16位");
        checkSms(r.session, "passwd", a.phone, r.p("phonecode"));
        a.password = r.p("newpasswd");
        return ok("密码修改成功", null);
    }

    private Object upgrade(Account a, Req r) {
        check(!"0".equals(a.mt4Status), "请先开通交易账户");
        check(r.p("level").matches("[23]"), "申请等级不正确");
        check(Integer.parseInt(r.p("level")) > Integer.parseInt(a.level), "申请等级须高于当前等级");
        for (Map<String, String> apply : a.applies) {
            check(!"审核中".equals(apply.get("status")), "您已有申请正在审核中");
        }
        a.applies.add(0, map2("id", "" + nextApply++, "now_level", LEVELS[Integer.parseInt(a.level)],
                "apply_level", LEVELS[Integer.parseInt(r.p("level"))], "time", now("yyyy-MM-dd HH:mm:ss"), "status", "审核中"));
        return ok("申请已提交", null);
    }

    /** The deposit page (with the level names) or the withdrawal page. */
    private Map<String, Object> accountInfo(Account a, boolean deposit) {
        check(!"0".equals(a.mt4Status), "请先开通交易账户");
        Map<String, Object> data = map("username", a.username(), "account_name", a.accountName, "balance", money(a.balance));
        if (deposit) {
            data.put("nowlevel", a.level);
            data.put("level", map("1", LEVELS[1], "2", LEVELS[2], "3", LEVELS[3]));
        }
        return data;
    }

    /** Creates an order; opening its pay page credits the balance. */
    private Object deposit(Account a, Req r) {
        check(!"0".equals(a.mt4Status), "请先开通交易账户");
        double rmb = amount(r.p("money"));
        check(rmb >= 325, "最低注资325元人民币");
        check(a.level.equals(r.p("account_level")), "账户级别不符");
        String order = "" + nextOrder++;
        deposits.put(order, new Object[]{a, rmb / RMB_PER_USD, Boolean.FALSE});
        return ok("订单已创建", map("url", baseUrl + "/pay?order=" + order));
    }

    private Object pay(Req r) throws IOException {
        Object[] d = deposits.get(r.p("order"));
        if (d == null) {
            r.html(404, "订单不存在", "");
        } else if ((Boolean) d[2]) {
            r.html(200, "该订单已支付", "");
        } else {
            Account a = (Account) d[0];
            a.balance += (Double) d[1];
            a.mt4Status = "1";
            d[2] = Boolean.TRUE;
            System.out.println("[STAND-IN] deposit of " + money((Double) d[1]) + " USD to " + a.phone);
            r.html(200, "支付成功", "<p>已入账 $" + money((Double) d[1]) + "</p>");
        }
        return null;
    }

    private Object withdraw(Account a, Req r) {
        check(!"0".equals(a.mt4Status), "请先开通交易账户");
        check(a.bankNo != null, "请先绑定银行卡");
        double usd = amount(r.p("money")) / RMB_PER_USD;
        check(usd > 0, "请输入正确的取款金额");
        check(usd <= a.balance + 0.005, "余额不足");
        a.balance = Math.max(0, a.balance - usd);
        return ok("取款申请已提交", null);
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refusal("请输入正确的金额");
        }
    }

    // ---- chat ----

    private Object teachers(Account me) {
        List<Object> list = new ArrayList<Object>();
        for (Account t : accounts.values()) {
            if (t.teacher && t != me) {
                list.add(map("uid", "" + t.uid, "nickname", t.nickname, "face", t.face));
            }
        }
        return ok(list);
    }

    /** The adviser's customers, the one with the latest message first, 10 a page. */
    private Object customers(Account me, int page) {
        check(me.teacher, "没有权限");
        final Map<Long, Long> latest = new HashMap<Long, Long>();
        for (ChatMsg m : messages) {
            if (m.suid == me.uid || m.touid == me.uid) {
                latest.put(m.suid == me.uid ? m.touid : m.suid, m.id);
            }
        }
        List<Account> mine = new ArrayList<Account>();
        for (Account c : accounts.values()) {
            if (c.adviser == me.uid) {
                mine.add(c);
            }
        }
        Collections.sort(mine, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                return Long.compare(latest.getOrDefault(b.uid, 0L), latest.getOrDefault(a.uid, 0L));
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = (Math.max(page, 1) - 1) * 10; i < Math.min(mine.size(), Math.max(page, 1) * 10); i++) {
            Account c = mine.get(i);
            list.add(map("uid", "" + c.uid, "nickname", c.chatName(), "face", c.face));
        }
        return ok(list);
    }

    /** The 10 messages between me and the other before oldestid (0: the newest), oldest first. */
    private Object history(Account me, long other, long oldestid) {
        List<ChatMsg> between = new ArrayList<ChatMsg>();
        for (ChatMsg m : messages) {
            if (((m.suid == me.uid && m.touid == other) || (m.suid == other && m.touid == me.uid)) && (oldestid == 0 || m.id < oldestid)) {
                between.add(m);
            }
        }
        return ok(read(me, between.subList(Math.max(0, between.size() - 10), between.size())));
    }

    /** Messages from touid to me newer than id. */
    private Object newMessages(Account me, long touid, long id) {
        List<ChatMsg> list = new ArrayList<ChatMsg>();
        for (ChatMsg m : messages) {
            if (m.suid == touid && m.touid == me.uid && m.id > id) {
                list.add(m);
            }
        }
        return ok(map("list", read(me, list)));
    }

    /** The messages as the app reads them; those sent to me become read. */
    private List<Object> read(Account me, List<ChatMsg> list) {
        List<Object> out = new ArrayList<Object>();
        for (ChatMsg m : list) {
            m.read |= m.touid == me.uid;
            out.add(map("id", "" + m.id, "suid", "" + m.suid, "touid", "" + m.touid, "msg", m.msg, "dateline", m.dateline));
        }
        return out;
    }

    private Object send(Account me, long touid, String text) {
        check(accountByUid(touid) != null && touid != me.uid, "对方不存在");
        check(!text.isEmpty(), "消息内容不能为空");
        ChatMsg m = store(me.uid, touid, text, now("HH:mm:ss"));
        return ok("发送成功", map("message_id", "" + m.id));
    }

    private ChatMsg store(long from, long to, String text, String dateline) {
        ChatMsg m = new ChatMsg();
        m.id = nextMessageId++;
        m.suid = from;
        m.touid = to;
        m.msg = text;
        m.dateline = dateline;
        messages.add(m);
        return m;
    }

    Account accountByUid(long uid) {
        for (Account a : accounts.values()) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    /** The last message between the two, all four values as text ("" when there is none). */
    Map<String, Object> lastBetween(long me, long other) {
        Map<String, Object> last = map("id", "", "suid", "", "msg", "", "dateline", "");
        for (ChatMsg m : messages) {
            if ((m.suid == me && m.touid == other) || (m.suid == other && m.touid == me)) {
                last = map("id", "" + m.id, "suid", "" + m.suid, "msg", m.msg, "dateline", m.dateline);
            }
        }
        return last;
    }

    int unread(long from, long to) {
        int n = 0;
        for (ChatMsg m : messages) {
            n += m.suid == from && m.touid == to && !m.read ? 1 : 0;
        }
        return n;
    }

    boolean isMessage(long id, long from, long to) {
        for (ChatMsg m : messages) {
            if (m.id == id) {
                return m.suid == from && m.touid == to;
            }
        }
        return false;
    }

    // ---- helpers ----

    static void check(boolean ok, String message) {
        if (!ok) {
            throw new Refusal(message);
        }
    }

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = map("status", 1, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("status", 0, "message", message);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, String> map2(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
