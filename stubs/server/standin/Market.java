// Stand-in for the backend's market data (/app/index/product, productlist, prices, detail): a few
// products whose quotes take a small random step each time they are asked for.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Market {

    static final class Product {
        final String id, group, code, name;
        final int digits;
        final double yest, open;
        double bid, high, low;

        Product(String id, String group, String code, String name, int digits, double yest) {
            this.id = id;
            this.group = group;
            this.code = code;
            this.name = name;
            this.digits = digits;
            this.yest = yest;
            this.open = yest * 1.0006;
            bid = high = low = open;
        }

        String f(double v) {
            return String.format(Locale.US, "%." + digits + "f", v);
        }
    }

    private static final String[][] GROUPS = {{"1", "贵金属"}, {"2", "能源"}, {"3", "外汇"}};
    private final Map<String, Product> products = new LinkedHashMap<String, Product>();
    private final Random random = new Random();

    Market() {
        add(new Product("101", "1", "XAUUSD", "现货黄金", 2, 1925.40));
        add(new Product("102", "1", "XAGUSD", "现货白银", 3, 23.452));
        add(new Product("201", "2", "USOIL", "美原油", 2, 78.30));
        add(new Product("202", "2", "UKOIL", "布伦特原油", 2, 82.15));
        add(new Product("301", "3", "EURUSD", "欧元美元", 4, 1.0852));
        add(new Product("302", "3", "GBPUSD", "英镑美元", 4, 1.2648));
        add(new Product("303", "3", "USDJPY", "美元日元", 2, 148.25));
    }

    private void add(Product p) {
        products.put(p.code, p);
    }

    Product find(String code) {
        return products.get(code.trim().toUpperCase(Locale.US));
    }

    /** Hot products of the home page: the first five. */
    List<Map<String, Object>> hot() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Product p : products.values()) {
            if (list.size() < 5) {
                list.add(StandInServer.map("pro_code", p.code));
            }
        }
        return list;
    }

    List<Map<String, Object>> tree() {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (String[] g : GROUPS) {
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (Product p : products.values()) {
                if (p.group.equals(g[0])) {
                    subs.add(StandInServer.map("id", p.id, "pro_name", p.name, "pro_code", p.code, "parentid", g[0]));
                }
            }
            groups.add(StandInServer.map("id", g[0], "pro_name", g[1], "pro_code", "", "parentid", "0", "subordinate", subs));
        }
        return groups;
    }

    /** One code: the quote itself; several ("A,B"): a map keyed by the codes as asked. */
    Object prices(String codes) {
        Map<String, Object> keyed = new LinkedHashMap<String, Object>();
        for (String code : codes.replace("[", "").replace("]", "").split(",")) {
            Product p = find(code);
            if (p != null) {
                keyed.put(code.trim(), quote(move(p)));
            }
        }
        StandInServer.check(!keyed.isEmpty(), "产品不存在");
        return codes.contains(",") ? keyed : keyed.values().iterator().next();
    }

    private Product move(Product p) {
        p.bid = Math.max(p.yest * 0.9, p.bid * (1 + (random.nextDouble() - 0.5) * 0.001));
        p.high = Math.max(p.high, p.bid);
        p.low = Math.min(p.low, p.bid);
        return p;
    }

    private static Map<String, Object> quote(Product p) {
        double change = p.bid - p.yest;
        return StandInServer.map("SYMBOL", p.code, "NAME", p.name, "BID", p.f(p.bid),
                "PERCENT", String.format(Locale.US, "%.2f", change / p.yest * 100), "HIGH", p.f(p.high), "LOW", p.f(p.low),
                "ZDE", p.f(change), "YEST", p.f(p.yest), "OPEN", p.f(p.open));
    }

    /** Today's time line, one point per 5 minutes from 00:00, ending at the current quote. */
    List<Map<String, Object>> timeLine(String code) {
        Product p = find(code);
        StandInServer.check(p != null, "产品不存在");
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int n = minutes / 5;
        Random walk = new Random((p.code + now.get(Calendar.DAY_OF_YEAR)).hashCode());
        double[] v = new double[n + 1];
        for (int i = 1; i <= n; i++) {
            v[i] = v[i - 1] + (walk.nextDouble() - 0.5) * p.open * 0.002;
        }
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < n; i++) {
            double value = p.open + v[i] - (n == 0 ? 0 : (double) i / n * (v[n] - (p.bid - p.open)));
            points.add(StandInServer.map("HOUR", String.format(Locale.US, "%02d:%02d:00", i * 5 / 60, i * 5 % 60), "BID", p.f(value)));
        }
        points.add(StandInServer.map("HOUR", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now.getTime()), "BID", p.f(p.bid)));
        return points;
    }
}
