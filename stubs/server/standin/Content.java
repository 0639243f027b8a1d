// Stand-in for the backend's editorial content (/app/index/banner, /app/news/*, /app/more/*):
// banners, news, strategies, flash news, notices, the economic calendar, contact and about texts.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Content {
    private static final String[] SUBJECTS = {"黄金", "白银", "原油", "欧元", "英镑", "日元", "美元指数"};
    private static final String[] TRENDS = {"震荡上行，多头蓄势待发", "承压回落，关注下方支撑", "区间整理，静待数据指引",
            "突破关键阻力，短线偏强", "避险情绪升温，走势获支撑"};
    private static final String[] COUNTRIES = {"美国", "欧元区", "英国", "日本", "中国", "德国", "澳大利亚", "加拿大"};
    private static final String[] INDICATORS = {"非农就业人数(万人)", "CPI年率(%)", "失业率(%)", "GDP季率(%)",
            "零售销售月率(%)", "制造业PMI", "利率决议(%)", "贸易帐(亿)"};
    private static final String[] NOTICES = {"关于调整交易时间的通知", "关于节假日休市安排的公告", "系统升级维护通知", "关于新增交易品种的通知"};

    final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> strategies = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> flashes = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();

    Content(String base) {
        long now = System.currentTimeMillis() / 1000;
        String[] bannerNames = {"新手开户指南", "VIP顾问一对一服务", "注资优惠活动"};
        for (int i = 1; i <= bannerNames.length; i++) {
            banners.add(StandInServer.map("id", "" + i, "name", bannerNames[i - 1], "image", base + "/img/banner-" + i + ".png",
                    "url", base + "/page/" + i));
        }
        // Newest first: the highest id heads each list.
        for (int i = 23; i >= 1; i--) {
            String title = SUBJECTS[i % 7] + TRENDS[i % 5];
            String description = "今日" + SUBJECTS[i % 7] + "市场" + TRENDS[i % 5] + "，投资者关注后市方向。";
            news.add(StandInServer.map("id", "" + i, "title", title, "thumb", base + "/img/news-" + i + ".png",
                    "description", description, "catname", new String[]{"市场要闻", "机构观点", "央行动态"}[i % 3],
                    "source", "示例财经", "content", article(description), "inputtime", "" + (now - (24 - i) * 3600L)));
        }
        for (int i = 15; i >= 1; i--) {
            String advice = new String[]{"逢低做多", "逢高做空", "观望为主"}[i % 3];
            String desc = SUBJECTS[i % 7] + "短线" + advice + "，严格设置止损。";
            strategies.add(StandInServer.map("id", "" + i, "title", SUBJECTS[i % 7] + "操作策略：" + advice,
                    "thumb", base + "/img/strategy-" + i + ".png", "desc", desc, "tags_name", new String[]{"黄金", "原油", "外汇"}[i % 3],
                    "source", "示例研究所", "content", article(desc), "inputtime", "" + (now - (16 - i) * 7200L)));
        }
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        for (int i = 0; i < 34; i++) {
            flashes.add(StandInServer.map("add_time", hm.format(new Date((now - i * 17 * 60L) * 1000)),
                    "broad_content", "【快讯】" + COUNTRIES[i % 8] + INDICATORS[(i * 3) % 8] + "公布，" + SUBJECTS[i % 7] + TRENDS[i % 5] + "。",
                    "important", i % 4 == 0 ? "1" : "0"));
        }
        for (int i = 12; i >= 1; i--) {
            notices.add(StandInServer.map("id", "" + i, "title", NOTICES[i % 4] + "（第" + i + "期）",
                    "content", "<p>尊敬的客户：</p><p>" + NOTICES[i % 4] + "，详情请咨询您的顾问。</p><p><img src=\"" + base + "/img/notice-" + i + ".png\"/></p>", "dateline", "" + (now - (13 - i) * 86400L)));
        }
    }

    private static String article(String lead) {
        return "<p>" + lead + "</p><p>分析师认为，短期内市场仍将围绕经济数据与央行政策预期波动，建议投资者控制仓位，理性交易。</p>";
    }

    Map<String, Object> news(int p, int ps) {
        return page(news, p, ps, "id", "title", "thumb", "description", "catname");
    }

    Map<String, Object> strategies(int p, int ps) {
        return page(strategies, p, ps, "id", "title", "thumb", "desc", "tags_name");
    }

    Map<String, Object> flashes(int p, int ps) {
        return page(flashes, p, ps, "add_time", "broad_content", "important");
    }

    Map<String, Object> notices(int p, int ps) {
        return page(notices, p, ps, "id", "title", "content", "dateline");
    }

    Map<String, Object> newsDetail(String id) {
        return pick(find(news, id), "title", "source", "description", "content", "inputtime");
    }

    Map<String, Object> strategyDetail(String id) {
        return pick(find(strategies, id), "title", "source", "desc", "content", "inputtime");
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> item : list) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new StandInServer.Refusal("文章不存在");
    }

    /** Page p (from 1) of ps items, with the total count; empty past the end. */
    private static Map<String, Object> page(List<Map<String, Object>> all, int p, int ps, String... keys) {
        ps = ps < 1 ? 10 : ps;
        int from = (int) Math.min((long) (Math.max(p, 1) - 1) * ps, all.size());
        List<Map<String, Object>> slice = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : all.subList(from, Math.min(from + ps, all.size()))) {
            slice.add(pick(item, keys));
        }
        return StandInServer.map("count", "" + all.size(), "info_lists", slice);
    }

    private static Map<String, Object> pick(Map<String, Object> item, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            m.put(key, item.get(key));
        }
        return m;
    }

    /** Events of one day, drawn from the date itself: the same date always gives the same events. */
    static List<Map<String, Object>> calendar(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        Date day;
        try {
            day = format.parse(date);
        } catch (ParseException e) {
            throw new StandInServer.Refusal("日期格式错误");
        }
        boolean future = day.after(new Date());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(day);
        boolean weekend = c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                || c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY;
        Random rnd = new Random(date.hashCode());
        int n = weekend ? 1 + rnd.nextInt(2) : 4 + rnd.nextInt(5);
        List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < n; i++) {
            String country = COUNTRIES[rnd.nextInt(COUNTRIES.length)];
            double previous = Math.round(rnd.nextDouble() * 1000) / 10.0;
            double predict = Math.round((previous + rnd.nextDouble() * 4 - 2) * 10) / 10.0;
            double actual = Math.round((predict + rnd.nextDouble() * 4 - 2) * 10) / 10.0;
            events.add(StandInServer.map("CountryName", country,
                    "Time", String.format(Locale.US, "%02d:%02d", rnd.nextInt(24), rnd.nextInt(4) * 15),
                    "Content", country + INDICATORS[rnd.nextInt(INDICATORS.length)], "Weightiness", "" + (1 + rnd.nextInt(3)),
                    "Previous", "" + previous, "Predict", "" + predict, "CurrentValue", future ? "--" : "" + actual));
        }
        Collections.sort(events, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((String) a.get("Time")).compareTo((String) b.get("Time"));
            }
        });
        return events;
    }

    static Map<String, Object> contact() {
        return StandInServer.map(
                "service", StandInServer.map("tel", "400-000-0000", "online_qq", "800000001", "agent_qq", "800000002"),
                "group", StandInServer.map("add", "示例市示例区金融街1号", "tel", "010-00000000", "email", "service@example.com"),
                "group_branch", StandInServer.map("add", "示例市示例区滨海路8号", "tel", "020-00000000", "email", "branch@example.com"));
    }

    static Map<String, Object> about() {
        return StandInServer.map("introduction", "示例集团是一家提供贵金属、能源与外汇交易服务的综合金融服务商。",
                "superiority", "行情实时、执行快速、资金独立托管，并由专业顾问提供一对一服务。",
                "service", "以客户为中心，专业、诚信、高效。");
    }
}
