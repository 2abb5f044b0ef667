// Part of the Baidu SDK stand-in (stubs/sdk/com/baidu): its own small list of places (BD-09
// coordinates) from which the location client names the city, the geocoder the address and the
// POI search its results. Nothing is fetched.
package standin.map;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String uid, name, address, city, district;
        public final double lat, lng;

        Place(String uid, String name, String address, String city, String district, double lat, double lng) {
            this.uid = uid;
            this.name = name;
            this.address = address;
            this.city = city;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final List<Place> ALL = new ArrayList<>();

    static {
        add("sz01", "深圳湾公园", "广东省深圳市南山区滨海大道", "深圳市", "南山区", 22.5247, 113.9551);
        add("sz02", "深圳软件产业基地", "广东省深圳市南山区学府路", "深圳市", "南山区", 22.5290, 113.9510);
        add("sz03", "世界之窗", "广东省深圳市南山区深南大道9037号", "深圳市", "南山区", 22.5418, 113.9798);
        add("sz04", "深圳市民中心", "广东省深圳市福田区福中三路", "深圳市", "福田区", 22.5494, 114.0663);
        add("sz05", "深圳北站", "广东省深圳市龙华区致远中路", "深圳市", "龙华区", 22.6153, 114.0361);
        add("sz06", "深圳宝安国际机场", "广东省深圳市宝安区航站四路", "深圳市", "宝安区", 22.6395, 113.8212);
        add("sz07", "石岩湖", "广东省深圳市宝安区石岩街道石龙大道", "深圳市", "宝安区", 22.6790, 113.9320);
        add("sz08", "深圳科技园地铁站", "广东省深圳市南山区深南大道", "深圳市", "南山区", 22.5467, 113.9537);
        add("gz01", "广州塔", "广东省广州市海珠区阅江西路222号", "广州市", "海珠区", 23.1125, 113.3307);
        add("gz02", "广州南站", "广东省广州市番禺区石壁街道", "广州市", "番禺区", 22.9947, 113.2755);
        add("bj01", "天安门", "北京市东城区东长安街", "北京市", "东城区", 39.9151, 116.4039);
        add("sh01", "东方明珠", "上海市浦东新区世纪大道1号", "上海市", "浦东新区", 31.2454, 121.5064);
    }

    private Places() {
    }

    private static void add(String uid, String name, String address, String city, String district, double lat, double lng) {
        ALL.add(new Place(uid, name, address, city, district, lat, lng));
    }

    /** The place nearest to a BD-09 point, or null when none lies within maxMetres. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : ALL) {
            double d = Geo.distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Places whose name or address holds the keyword, in the city when one is given. */
    public static List<Place> search(String city, String keyword) {
        List<Place> out = new ArrayList<>();
        String c = city == null ? "" : city.replace("市", "").trim();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        if (k.isEmpty()) {
            return out;
        }
        for (Place p : ALL) {
            boolean inCity = c.isEmpty() || p.city.contains(c);
            if (inCity && (p.name.toLowerCase().contains(k) || p.address.toLowerCase().contains(k))) {
                out.add(p);
            }
        }
        return out;
    }
}
