// Stand-in for the college's web server and its courseware service: the mobile API under /mobile/api2/, the player
// service under /cwservice/cs/, the pictures its replies name and the live class pages. It listens on
// localhost:8080, also answers requests sent to it as an HTTP proxy (for the college directory host), and computes
// every answer from its state, which starts from seed.json.
package com.wellero.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.wellero.server.State.*;

public class CollegeServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static State state;

    /** Starts the server on localhost:8080 with the seed state; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (state == null) {
            reset();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", CollegeServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "college-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Puts the state back to the seed. */
    public static synchronized void reset() {
        try (Reader in = new InputStreamReader(CollegeServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(in, State.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state.base = System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- HTTP

    private static class Req {
        String path, name, sessionId;
        Map<String, List<String>> params = new HashMap<>();

        String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String text(String key) {
            String v = get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(text(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.path = ex.getRequestURI().getPath();
            q.name = q.path.substring(q.path.lastIndexOf('/') + 1);
            parse(ex.getRequestURI().getRawQuery(), q.params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q.params);
            }
            for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
                for (String c : cookies.split(";")) {
                    if (c.trim().startsWith("JSESSIONID=")) {
                        q.sessionId = c.trim().substring("JSESSIONID=".length());
                    }
                }
            }
            synchronized (CollegeServer.class) {
                r = route(q);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    // Form and query pairs; one key may come several times (do_submit's question_<id>). The app builds some
    // queries by hand, so a value that is not valid percent-encoding is kept as it came.
    private static void parse(String s, Map<String, List<String>> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String type, String s) {
        return new Reply(200, type + ";charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply ok(String msg) {
        return json(m("success", true, "msg", msg));
    }

    private static Reply data(Object data) {
        return json(m("success", true, "msg", "", "data", data));
    }

    private static Reply fail(String msg) {
        return json(m("success", false, "msg", msg));
    }

    // One page of a list, by pagenum (from 1) and perpagecount.
    private static Reply page(List<?> items, Req q, int per) {
        per = Math.max(1, q.num("perpagecount", per));
        int from = Math.min(items.size(), (Math.max(1, q.num("pagenum", 1)) - 1) * per);
        int to = Math.min(items.size(), from + per);
        return json(m("success", true, "msg", "", "total", items.size(), "hasmore", to < items.size(),
                "data", new ArrayList<>(items.subList(from, to))));
    }

    // Whole numbers go out without ".0".
    private static Object num(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---------------------------------------------------------------- routing

    private static Reply route(Req q) {
        String p = q.path;
        if (p.startsWith("/upload/") && (p.endsWith(".png") || p.endsWith(".jpg"))) {
            String folder = p.substring(8, Math.max(8, p.indexOf('/', 8)));
            return image(folder.equals("ad") ? 240 : folder.equals("slide") ? 160 : 80,
                    folder.equals("ad") ? 120 : folder.equals("slide") ? 120 : 60, p.hashCode());
        }
        if (p.equals("/classroom/enter.do")) {
            return classPage(q.num("id", 0));
        }
        if (p.startsWith("/cwservice/cs/")) {
            return cwservice(q);
        }
        if (!p.startsWith("/mobile/api2/")) {
            return notFound();
        }
        String cmd = q.name + "/" + q.text("cmd");
        switch (cmd) {
            case "mobileuser.do/getUntil":
                return getUntil(q);
            case "mobileuser.do/login":
                return login(q);
            case "user.do/get_headimage":
                User who = user(q.num("userid", 0));
                return who == null ? notFound() : image(64, 64, who.id * 7919);
        }
        Session s = q.sessionId == null ? null : state.sessions.get(q.sessionId);
        if (s == null) {
            return fail("登录已失效，请重新登录");
        }
        User u = user(s.user);
        switch (cmd) {
            case "mobileuser.do/get_info":
                return getInfo(u);
            case "mobileuser.do/sendcode":
                return sendcode(q, s, u);
            case "mobileuser.do/confirmcode":
                return confirmcode(q, s);
            case "mobileuser.do/updatepassword":
                return updatepassword(q, s, u);
            case "mobilecw.do/get_xygid":
                College c = college(u.college);
                return data(m("xygid", c.root, "xygstructcode", category(c.root).code));
            case "mobilecw.do/getcategorys":
                return categories(q, u);
            case "mobilecw.do/getads":
                return ads(q, u);
            case "mobilecw.do/gethots":
                return hots(q, u);
            case "mobilecw.do/search":
                return search(q, u);
            case "mobilecw.do/do_collect":
                return collect(q, u);
            case "mobilecw.do/enjoy":
                return enjoy(q, u);
            case "mobilecw.do/get_detail":
                return detail(q, u, "data");
            case "courseware.do/get_detail":
                return detail(q, u, "body");
            case "mobilecollection.do/listjson_cw":
                return page(state.favs.getOrDefault(u.id, Collections.emptyList()).stream()
                        .map(id -> cwItem(cw(id), u)).collect(Collectors.toList()), q, 10);
            case "mobilelearnrecord.do/listjson_cw":
                return learnrecords(q, u);
            case "mobiletrain.do/gettrainplans":
                return page(plans(u).stream().map(pl -> m("LPLN_ID", pl.id, "LPLN_NAME", pl.name))
                        .collect(Collectors.toList()), q, 6);
            case "mobiletrain.do/gettraincws":
                return traincws(q, u);
            case "mobiletrain.do/gettrainexams":
                return trainexams(q, u);
            case "mobileexam.do/get_source":
                return examSource(q, u);
            case "mobileexam.do/start_Exam":
                return startExam(q, u);
            case "mobileexam.do/get_detail":
                return examDetail(q);
            case "mobileexam.do/do_submit":
                return submit(q, u);
            case "mobileexam.do/get_answerlist":
                return page(papers(u, q.num("examid", 0)).stream().map(pa -> m("AP_STARTTIME", pa.start,
                        "AP_TRUEMARKS", num(pa.marks))).collect(Collectors.toList()), q, 20);
            case "mobilemes.do/message": // pushtime "yy-MM-dd HH:mm:ss": the list shows its month and day (3..8)
                return page(messages(u).stream().map(me -> m("id", me.id, "title", me.title, "text", me.text,
                        "pushtime", me.time.substring(2), "isread", me.read)).collect(Collectors.toList()), q, 10);
            case "mobilemes.do/getMessageDetail":
                return messageDetail(q, u);
            case "mobileconsult.do/submitConsult":
                String content = q.text("content");
                if (content.isEmpty()) {
                    return fail("请输入反馈内容");
                }
                state.feedback.computeIfAbsent(u.id, x -> new ArrayList<>()).add(content);
                return ok("提交成功，感谢您的反馈");
            case "classroom.do/listjson":
                return classrooms(q, u);
        }
        return notFound();
    }

    // ---------------------------------------------------------------- look-ups

    private static College college(int id) {
        return state.colleges.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private static User user(int id) {
        return state.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private static Category category(int id) {
        return state.categories.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private static Cw cw(int id) {
        return state.coursewares.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private static Exam exam(int id) {
        return state.exams.stream().filter(e -> e.id == id).findFirst().orElse(null);
    }

    private static int collegeOf(Cw c) {
        return category(c.category).college;
    }

    // Coursewares of the user's college, in id order.
    private static List<Cw> cws(User u) {
        return state.coursewares.stream().filter(c -> collegeOf(c) == u.college).collect(Collectors.toList());
    }

    private static List<Plan> plans(User u) {
        return state.plans.stream().filter(p -> p.college == u.college).collect(Collectors.toList());
    }

    private static Learning record(User u, Cw c) {
        return state.records.get(u.id + "/" + c.id);
    }

    private static Learning openRecord(User u, Cw c) {
        return state.records.computeIfAbsent(u.id + "/" + c.id, k -> new Learning());
    }

    private static int filmCount(Cw c) {
        return c.sections.stream().mapToInt(s -> s.films.size()).sum();
    }

    // Share of the courseware's films the user has reached, in percent.
    private static int scale(User u, Cw c) {
        Learning r = record(u, c);
        return r == null ? 0 : (int) Math.round(100.0 * r.films.size() / filmCount(c));
    }

    private static String imgurl(Cw c) {
        return "/upload/cw/" + c.id + ".png";
    }

    private static Map<String, Object> cwItem(Cw c, User u) {
        return m("cwid", c.id, "title", c.title, "cwtype", c.type, "imgurl", imgurl(c), "scale", scale(u, c),
                "cwpoint", num(c.point), "cwtime", num(c.time), "supportmobile", c.mobile, "supportcache", c.cache,
                "status", c.status, "tchname", c.teacher);
    }

    // Submitted answer papers of the user for one exam, newest first.
    private static List<Paper> papers(User u, int exam) {
        List<Paper> list = state.papers.stream().filter(p -> p.user == u.id && p.exam == exam && p.status != 0)
                .collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private static List<Message> messages(User u) {
        return state.messages.stream().filter(me -> me.user == u.id)
                .sorted(Comparator.comparing((Message me) -> me.time).reversed()).collect(Collectors.toList());
    }

    private static boolean inWindow(Exam e) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(LocalDateTime.parse(e.start, TIME)) && !now.isAfter(LocalDateTime.parse(e.end, TIME));
    }

    // ---------------------------------------------------------------- users

    private static Reply getUntil(Req q) {
        String name = q.text("untilName");
        List<Map<String, Object>> list = state.colleges.stream().filter(c -> c.name.contains(name))
                .map(c -> m("id", c.id, "name", c.name, "domain", c.domain)).collect(Collectors.toList());
        return json(m("success", true, "msg", list.isEmpty() ? "没有找到相关的网络大学" : "", "total", list.size(),
                "data", list));
    }

    private static Reply login(Req q) {
        int collegeid = q.num("collegeid", 0);
        String account = q.text("account");
        User u = state.users.stream().filter(x -> x.college == collegeid && x.account.equals(account))
                .findFirst().orElse(null);
        if (college(collegeid) == null) {
            return fail("请选择所在的网络大学");
        }
        if (u == null || !u.password.equals(q.get("password"))) {
            return fail("用户名或密码错误");
        }
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Session s = new Session();
        s.user = u.id;
        state.sessions.put(id, s);
        return data(m("jsessionid", id, "user", m("userid", u.id)));
    }

    private static Reply getInfo(User u) {
        double hours = 0;
        double points = 0;
        for (Cw c : cws(u)) {
            int scale = scale(u, c);
            hours += c.time * scale / 100;
            points += scale == 100 ? c.point : 0;
        }
        long exams = state.papers.stream().filter(p -> p.user == u.id && p.status != 0).count();
        long unread = messages(u).stream().filter(me -> me.read != 1).count();
        return data(m("learninfo", m("examnum", exams, "addtime", num(Math.round(hours * 10) / 10.0), "point", num(points)),
                "userinfo", m("untname", college(u.college).name, "deptname", u.dept, "usrname", u.name,
                        "fname", "/upload/head/" + u.id + ".png"),
                "msgursize", String.valueOf(unread)));
    }

    // The code goes to the user's own mobile only; here it is printed in place of an SMS.
    private static Reply sendcode(Req q, Session s, User u) {
        String mobile = q.text("mobile");
        if (!mobile.equals(u.mobile)) {
            return fail("您的账号和预留手机不匹配");
        }
        s.mobile = mobile;
        s.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.confirmed = false;
        System.out.println("CollegeServer sendcode " + mobile + " " + s.code);
        return ok("验证码已发送");
    }

    private static Reply confirmcode(Req q, Session s) {
        String mobile = q.get("mobile");
        if (s.code == null || !s.code.equals(q.text("code")) || (mobile != null && !mobile.equals(s.mobile))) {
            return fail("验证码错误");
        }
        s.confirmed = true;
        return ok("验证成功");
    }

    private static Reply updatepassword(Req q, Session s, User u) {
        String password = q.text("newpassword");
        if (!s.confirmed) {
            return fail("请先验证手机号码");
        }
        if (password.isEmpty()) {
            return fail("新密码不能为空");
        }
        u.password = password;
        s.confirmed = false;
        s.code = null;
        return ok("密码修改成功");
    }

    // ---------------------------------------------------------------- coursewares

    private static Reply categories(Req q, User u) {
        College col = college(u.college);
        return page(state.categories.stream().filter(k -> k.college == u.college && k.parent == col.root)
                .map(k -> m("CAT_ID", k.id, "CAT_NAME", k.name, "CAT_CODE", k.code, "CAT_DEPTID", col.id,
                        "CAT_PARENTID", k.parent))
                .collect(Collectors.toList()), q, 20);
    }

    private static Reply ads(Req q, User u) {
        return page(state.ads.stream().map(a -> cw(a.cw)).filter(c -> collegeOf(c) == u.college)
                .map(c -> m("HT_CWID", c.id, "HT_CWTITLE", c.title, "CW_TYPE", c.type, "RS_MEMO", "/upload/ad/" + c.id + ".png"))
                .collect(Collectors.toList()), q, 5);
    }

    // Normal coursewares of the college, most liked and opened first.
    private static Reply hots(Req q, User u) {
        Map<Integer, Integer> heat = new HashMap<>();
        for (Cw c : cws(u)) {
            int opened = (int) state.records.keySet().stream().filter(k -> k.endsWith("/" + c.id)).count();
            heat.put(c.id, state.likes.getOrDefault(c.id, Collections.emptySet()).size() + opened);
        }
        return page(cws(u).stream().filter(c -> c.status == 2).sorted(Comparator.comparing((Cw c) -> -heat.get(c.id)))
                .map(c -> cwItem(c, u)).collect(Collectors.toList()), q, 6);
    }

    // By category (with its sub-categories) and by words in the title.
    private static Reply search(Req q, User u) {
        int catid = q.num("categoryid", 0);
        String text = q.text("text");
        return page(cws(u).stream().filter(c -> catid <= 0 || under(c.category, catid)).filter(c -> c.title.contains(text))
                .map(c -> cwItem(c, u)).collect(Collectors.toList()), q, 10);
    }

    private static boolean under(int category, int ancestor) {
        for (Category k = category(category); k != null; k = category(k.parent)) {
            if (k.id == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static Reply collect(Req q, User u) {
        Cw c = cw(q.num("cwid", 0));
        if (c == null) {
            return fail("课件不存在");
        }
        List<Integer> favs = state.favs.computeIfAbsent(u.id, x -> new ArrayList<>());
        if ("true".equals(q.get("doing"))) {
            if (favs.contains(c.id)) {
                return fail("您已收藏过该课件");
            }
            favs.add(0, c.id);
            return ok("收藏成功");
        }
        if (!favs.remove((Integer) c.id)) {
            return fail("该课件不在收藏中");
        }
        return ok("取消收藏成功");
    }

    private static Reply enjoy(Req q, User u) {
        Cw c = cw(q.num("cwid", 0));
        if (c == null) {
            return fail("课件不存在");
        }
        if (!state.likes.computeIfAbsent(c.id, x -> new HashSet<>()).add(u.id)) {
            return fail("您已经赞过该课件");
        }
        return ok("点赞成功");
    }

    // Opening a courseware's detail puts it in the user's learning record.
    private static Reply detail(Req q, User u, String under) {
        Cw c = cw(q.num("cwid", 0));
        if (c == null) {
            return fail("课件不存在");
        }
        Learning r = openRecord(u, c);
        r.seq = ++state.seq;
        int scale = scale(u, c);
        Map<String, Object> cw = m("cwid", c.id, "title", c.title, "tchname", c.teacher,
                "enjoycount", state.likes.getOrDefault(c.id, Collections.emptySet()).size(), "cwpoint", num(c.point),
                "cwtime", num(c.time), "cwdomain", college(collegeOf(c)).domain, "cwtype", c.type,
                "collected", state.favs.getOrDefault(u.id, Collections.emptyList()).contains(c.id),
                "isenjoy", state.likes.getOrDefault(c.id, Collections.emptySet()).contains(u.id),
                "learnstate", scale == 100 ? 1 : scale > 0 ? 2 : 3,
                "supportcache", c.cache, "supportmobile", c.mobile, "desc", c.desc);
        return json(m("success", true, "msg", "", under,
                m("courseware", cw, "categories", Arrays.asList(m("catname", category(c.category).name)))));
    }

    private static Reply learnrecords(Req q, User u) {
        List<Cw> list = cws(u).stream().filter(c -> record(u, c) != null)
                .sorted(Comparator.comparing((Cw c) -> -record(u, c).seq)).collect(Collectors.toList());
        return page(list.stream().map(c -> cwItem(c, u)).collect(Collectors.toList()), q, 10);
    }

    // ---------------------------------------------------------------- training and exams

    private static Plan plan(Req q, User u) {
        int id = q.num("lplnid", 0);
        return plans(u).stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private static Reply traincws(Req q, User u) {
        Plan p = plan(q, u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (PlanCw pc : p == null ? Collections.<PlanCw>emptyList() : p.cws) {
            Cw c = cw(pc.cw);
            list.add(m("CW_ID", c.id, "CW_TITLE", c.title, "CW_TYPE", c.type, "CW_POINT", num(c.point),
                    "CW_ADDTIME", num(c.time), "LPC_MUST", pc.must, "RS_MEMO", imgurl(c)));
        }
        return page(list, q, 6);
    }

    private static Reply trainexams(Req q, User u) {
        Plan p = plan(q, u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : p == null ? Collections.<Integer>emptyList() : p.exams) {
            Exam e = exam(id);
            List<Paper> done = papers(u, id);
            list.add(m("TP_ID", e.id, "TP_TITLE", e.title, "TP_START", e.start, "TP_END", e.end, "TP_REGTIME", e.regtime,
                    "TP_ONETIME", e.onetime, "ANS_NUM", done.size(),
                    "AP_ENDTIME", done.isEmpty() ? null : done.get(0).end));
        }
        return page(list, q, 10);
    }

    private static double total(Exam e) {
        return e.questions.stream().mapToDouble(x -> x.score).sum();
    }

    private static Reply examSource(Req q, User u) {
        Exam e = exam(q.num("examid", 0));
        if (e == null) {
            return fail("试卷不存在");
        }
        int[] kinds = new int[6];
        e.questions.forEach(x -> kinds[x.kind]++);
        return data(m("TP_TITLE", e.title, "SIZE", e.questions.size(), "TYPE1", kinds[1], "TYPE2", kinds[2],
                "TYPE3", kinds[3], "TYPE4", kinds[4], "TYPE5", kinds[5], "TP_START", e.start, "TP_END", e.end,
                "TP_ONETIME", e.onetime, "EXMSIZE", papers(u, e.id).size(), "TP_TIMELENGTH", e.minutes,
                "POINT", num(total(e)), "TP_PASSMARKS", e.pass, "ISTIME", inWindow(e) ? 1 : 0));
    }

    // Opens an answer paper; its id is the reply's data.
    private static Reply startExam(Req q, User u) {
        Exam e = exam(q.num("examid", 0));
        if (e == null) {
            return fail("试卷不存在");
        }
        if (!inWindow(e)) {
            return fail("不在考试时间内");
        }
        if (e.onetime == 1 && !papers(u, e.id).isEmpty()) {
            return fail("此试卷只能考1次");
        }
        Paper p = new Paper();
        p.id = 5000 + state.papers.size() + 1;
        p.user = u.id;
        p.exam = e.id;
        p.start = now();
        state.papers.add(p);
        return json(m("success", true, "msg", "", "data", String.valueOf(p.id)));
    }

    private static Reply examDetail(Req q) {
        Exam e = exam(q.num("examid", 0));
        if (e == null) {
            return fail("试卷不存在");
        }
        String[] prefix = {"", "mc", "mcq", "jq", "qa", "fitb"};
        String[] suffix = {"", "Mc", "Mcq", "Jqs", "Qa", "Fitbs"};
        Map<String, Object> d = m("totalAmounts", e.questions.size());
        List<List<Object>> lists = new ArrayList<>();
        for (int kind = 1; kind <= 5; kind++) {
            lists.add(new ArrayList<>());
        }
        double[] points = new double[6];
        for (Question x : e.questions) {
            Map<String, Object> item = m(prefix[x.kind] + "id", x.id, prefix[x.kind] + "desc", x.desc, "score", num(x.score));
            if (x.kind <= 2) {
                item.put("option", x.options.stream().map(o -> m("id", o.id, "code", o.code, "cdesc", o.cdesc))
                        .collect(Collectors.toList()));
            }
            if (x.kind == 5) {
                item.put("blankcount", x.key.size());
            }
            lists.get(x.kind - 1).add(item);
            points[x.kind] += x.score;
        }
        d.put("mcs", lists.get(0));
        d.put("mcqs", lists.get(1));
        d.put("jqs", lists.get(2));
        d.put("qa", lists.get(3));
        d.put("fitbs", lists.get(4));
        for (int kind = 1; kind <= 5; kind++) {
            d.put("countsIn" + suffix[kind], lists.get(kind - 1).size());
            d.put("pointsIn" + suffix[kind], num(points[kind]));
        }
        return data(d);
    }

    // Scores choice, true/false and fill-in answers (question_<id>, repeated for several) against the keys; a
    // paper with a question-and-answer question stays in marking (status 3), the others are marked (status 4).
    private static Reply submit(Req q, User u) {
        Paper p = state.papers.stream().filter(x -> String.valueOf(x.id).equals(q.text("apId"))).findFirst().orElse(null);
        String error = p == null || p.user != u.id || p.exam != q.num("tpId", 0) ? "答卷不存在"
                : p.status != 0 ? "该答卷已经提交" : null;
        if (error != null) {
            return json(m("success", false, "msg", error, "message", error));
        }
        Exam e = exam(p.exam);
        boolean marking = false;
        double marks = 0;
        for (Question x : e.questions) {
            List<String> a = q.params.getOrDefault("question_" + x.id, Collections.emptyList());
            if (x.kind == 1 || x.kind == 3) {
                marks += a.size() == 1 && a.get(0).trim().equals(x.key.get(0)) ? x.score : 0;
            } else if (x.kind == 2) {
                marks += a.stream().map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet())
                        .equals(new HashSet<>(x.key)) ? x.score : 0;
            } else if (x.kind == 5) {
                int right = 0;
                for (int i = 0; i < x.key.size() && i < a.size(); i++) {
                    right += a.get(i).trim().equals(x.key.get(i)) ? 1 : 0;
                }
                marks += x.score * right / x.key.size();
            } else {
                marking = true;
            }
        }
        p.marks = Math.round(marks * 10) / 10.0;
        p.status = marking ? 3 : 4;
        p.end = now();
        return json(m("success", true, "message", "", "data", m("status", p.status, "truemarks", num(p.marks),
                "passed", !marking && p.marks >= e.pass ? 1 : 0)));
    }

    // ---------------------------------------------------------------- messages and live classes

    private static Reply messageDetail(Req q, User u) {
        int id = q.num("msgid", 0);
        Message me = messages(u).stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (me == null) {
            return fail("消息不存在");
        }
        me.read = 1;
        return data(m("title", me.title, "text", me.text, "content", me.content, "sendtime", me.time));
    }

    private static long startOf(Classroom c) {
        return state.base + c.start * 60000L;
    }

    private static String timeOf(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    // isbefore 2: not started yet; islast 2: on air now.
    private static Reply classrooms(Req q, User u) {
        long now = System.currentTimeMillis();
        College col = college(u.college);
        return page(state.classrooms.stream().filter(c -> c.college == u.college)
                .sorted(Comparator.comparing((Classroom c) -> -c.start))
                .map(c -> m("title", c.title, "menter", "http://" + col.domain + "/classroom/enter.do?id=" + c.id,
                        "isbefore", now < startOf(c) ? 2 : 1,
                        "islast", now >= startOf(c) && now < startOf(c) + c.minutes * 60000L ? 2 : 1,
                        "createtime", timeOf(startOf(c)), "imgurl", "/upload/class/" + c.id + ".png"))
                .collect(Collectors.toList()), q, 20);
    }

    private static Reply classPage(int id) {
        Classroom c = state.classrooms.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (c == null) {
            return notFound();
        }
        long now = System.currentTimeMillis();
        long end = startOf(c) + c.minutes * 60000L;
        String status = now < startOf(c) ? "未开始" : now < end ? "直播中" : "已结束";
        return text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + c.title + "</title></head><body>"
                + "<h1>" + c.title + "</h1><p>主讲：" + c.teacher + "</p><p>时间：" + timeOf(startOf(c)) + " — "
                + timeOf(end) + "</p><p>状态：" + status + "</p></body></html>");
    }

    // ---------------------------------------------------------------- courseware service

    private static Reply cwservice(Req q) {
        User u = user(q.num("usrid", 0));
        Cw c = cw(q.num("cwid", 0));
        if (u == null || c == null) {
            return q.name.startsWith("cwfile") || q.name.equals("hls_m3u8.do") || q.name.equals("hls_ts.do")
                    ? notFound() : fail("参数错误");
        }
        String domain = college(collegeOf(c)).domain;
        switch (q.name) {
            case "cwfile_mp4FilesXml.do": {
                StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><courseware><teacher_name>")
                        .append(c.teacher).append("</teacher_name><title>").append(c.title).append("</title><sections>");
                for (int i = 0; i < c.sections.size(); i++) {
                    x.append("<section id=\"").append(i).append("\"><title>").append(c.sections.get(i).title)
                            .append("</title><films>");
                    c.sections.get(i).films.forEach(f -> x.append("<film length=\"").append(f).append("\"/>"));
                    x.append("</films></section>");
                }
                return text("text/xml", x.append("</sections></courseware>").toString());
            }
            case "cwfile_sectionImgs.do": {
                int sid = q.num("section", -1);
                if (sid < 0 || sid >= c.sections.size()) {
                    return notFound();
                }
                StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><slides>");
                List<Integer> slides = c.sections.get(sid).slides;
                for (int i = 0; i < slides.size(); i++) {
                    x.append("<page><command time=\"").append(slides.get(i)).append("\">/upload/slide/")
                            .append(c.id).append('-').append(sid).append('-').append(i).append(".png</command></page>");
                }
                return text("text/xml", x.append("</slides>").toString());
            }
            case "hls_m3u8.do": {
                int sid = q.num("sid", -1);
                if (sid < 0 || sid >= c.sections.size()) {
                    return notFound();
                }
                List<Integer> films = c.sections.get(sid).films;
                StringBuilder x = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                        .append((Collections.max(films) + 999) / 1000).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < films.size(); i++) {
                    x.append(String.format("#EXTINF:%.3f,\nhttp://%s/cwservice/cs/hls_ts.do?cwid=%d&sid=%d&film=%d&usrid=%d\n",
                            films.get(i) / 1000.0, domain, c.id, sid, i, u.id));
                }
                return text("application/vnd.apple.mpegurl", x.append("#EXT-X-ENDLIST\n").toString());
            }
            case "hls_ts.do": {
                // One MPEG-TS null packet stands for a film's segment.
                byte[] ts = new byte[188];
                Arrays.fill(ts, (byte) 0xff);
                ts[0] = 0x47;
                ts[1] = 0x1f;
                ts[3] = 0x10;
                return new Reply(200, "video/mp2t", ts);
            }
            case "hls_starttime.do": {
                Learning r = record(u, c);
                return json(m("success", true, "sectionid", r == null ? 0 : r.sid, "startTime", r == null ? 0 : r.time));
            }
            case "hls_submitstarttime.do": {
                int sid = q.num("sectionid", -1);
                if (sid < 0 || sid >= c.sections.size()) {
                    return fail("章节不存在");
                }
                Learning r = openRecord(u, c);
                r.sid = sid;
                r.time = Math.max(0, q.num("time", 0));
                return json(m("success", true));
            }
            case "hls_submitprogress.do": {
                int index = q.num("csindx", -1);
                if (index < 0 || index >= filmCount(c)) {
                    return fail("片段不存在");
                }
                openRecord(u, c).films.add(index);
                return json(m("success", true));
            }
        }
        return notFound();
    }

    // ---------------------------------------------------------------- pictures

    // A solid-colour PNG, colour taken from the seed.
    private static Reply image(int w, int h, int seed) {
        int rgb = 0x404040 + (new Random(seed).nextInt() & 0x7f7f7f);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Reply(200, "image/png", png.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
