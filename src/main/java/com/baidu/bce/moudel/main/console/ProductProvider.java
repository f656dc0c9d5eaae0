/*
 * Holds fixed, static lookup data for the console's product types: a web page address and a
 * display order for each type, plus six recommended products. The static block fills both maps
 * first, then builds the recommended list from them. The getters hand out these shared
 * collections, and the other helpers answer lookups against the address map or a caller-supplied
 * service list.
 */
package com.baidu.bce.moudel.main.console;

import android.text.TextUtils;

import com.baidu.bce.moudel.main.entity.BCEProduct;
import com.baidu.bce.moudel.main.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductProvider {
    /**
     * Type codes used as keys in both maps and passed to the product constructors below.
     */
    private static final String BCC = "BCC";
    private static final String BOS = "BOS";
    private static final String BCD = "BCD";
    private static final String RDS = "RDS";
    private static final String CDN = "CDN";
    private static final String LSS = "LSS";
    private static final String VOD = "VOD";
    private static final String CDS = "CDS";
    private static final String BCH = "BCH";

    /**
     * Maps a type code to its console page address, built by joining a common base address with a
     * page path. BCC points to a different page than the others. CDS and BCH have no entry here.
     */
    private static Map<String, String> productUrls = new HashMap<>();
    /**
     * Order values run from 1 to 9. BAEPRO has an address but no order.
     */
    private static Map<String, Integer> productOrders = new HashMap<>();
    /**
     * Filled once in the static block with six products, in order values 1 to 6.
     */
    private static List<BCEProduct> recommendProducts = new ArrayList<>();

    static {
        // The maps must be filled before the products further down, because each product reads its
        // address and order from them by key.
        productUrls.put(BOS, String.format("%sindex_bce_app.html#/bosInstance", "https://console.bce.baidu.com/"));
        productUrls.put(BCD, String.format("%sindex_bce_app.html#/bcdUserAsset", "https://console.bce.baidu.com/"));
        productUrls.put(RDS, String.format("%sindex_bce_app.html#/rdsInstance", "https://console.bce.baidu.com/"));
        productUrls.put(BCC, String.format("%sh5.html/#/bcc/instance/list", "https://console.bce.baidu.com/"));
        productUrls.put(CDN, String.format("%sindex_bce_app.html#/cdnInstance", "https://console.bce.baidu.com/"));
        productUrls.put(LSS, String.format("%sindex_bce_app.html#/lssInstance", "https://console.bce.baidu.com/"));
        productUrls.put(VOD, String.format("%sindex_bce_app.html#/vodInstance", "https://console.bce.baidu.com/"));
        productUrls.put("BAEPRO", String.format("%sindex_bce_app.html#/baeproInstance", "https://console.bce.baidu.com/"));


        productOrders.put(BCC, 1);
        productOrders.put(CDN, 2);
        productOrders.put(BOS, 3);
        productOrders.put(BCD, 4);
        productOrders.put(LSS, 5);
        productOrders.put(VOD, 6);
        productOrders.put(RDS, 7);
        productOrders.put(CDS, 8);
        productOrders.put(BCH, 9);
        // Each product passes its Chinese display name twice and passes false, with the address
        // and order looked up under the same code.
        recommendProducts.add(new BCEProduct("BCC", getServiceIcon("BCC"), "云服务器BCC",
                "云服务器BCC", productUrls.get(ProductProvider.BCC), false, productOrders.get(ProductProvider.BCC)));

        recommendProducts.add(new BCEProduct("CDN", getServiceIcon("CDN"), "内容分发网络CDN",
                "内容分发网络CDN", productUrls.get(ProductProvider.CDN), false, productOrders.get(ProductProvider.CDN)));

        recommendProducts.add(new BCEProduct("BOS", getServiceIcon("BOS"), "对象存储BOS",
                "对象存储BOS", productUrls.get(ProductProvider.BOS), false, productOrders.get(ProductProvider.BOS)));

        recommendProducts.add(new BCEProduct("BCD", getServiceIcon("BCD"), "域名服务BCD",
                "域名服务BCD", productUrls.get(ProductProvider.BCD), false, productOrders.get(ProductProvider.BCD)));

        recommendProducts.add(new BCEProduct("LSS", getServiceIcon("LSS"), "音视频直播LSS",
                "音视频直播LSS", productUrls.get(ProductProvider.LSS), false, productOrders.get(ProductProvider.LSS)));

        recommendProducts.add(new BCEProduct("VOD", getServiceIcon("VOD"), "音视频点播VOD",
                "音视频点播VOD", productUrls.get(ProductProvider.VOD), false, productOrders.get(ProductProvider.VOD)));

    }


    /**
     * Returns the shared map itself, so any change a caller makes is seen by every later caller.
     */
    public static Map<String, Integer> getProductOrders() {
        return productOrders;
    }

    /**
     * Returns null for any code without an entry, including CDS and BCH, which do have an order.
     */
    public static String getProductUrl(String productType) {
        return productUrls.get(productType);
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<BCEProduct> getRecommendProducts() {
        return recommendProducts;
    }

    /**
     * Upper-cases the code first, so "bcc" and "BCC" give the same icon address.
     */
    private static String getServiceIcon(String serviceType) {
        return String.format("https://bce.bdstatic.com/bce-app/icons/%s.png", serviceType.toUpperCase());
    }

    /**
     * Matches only a full address string exactly as stored. An address with extra text appended,
     * or just a host name, gives false.
     */
    public static boolean contains(String domain) {
        return productUrls.values().contains(domain);
    }

    /**
     * Scans the list in order, and the first entry whose type equals serviceType wins. It returns
     * an empty string for a null or empty type, or when nothing matches. The list must be non-null
     * whenever serviceType is non-empty.
     */
    public static String getServiceNameByType(String serviceType, List<UserInfo.Service> service) {
        if (!TextUtils.isEmpty(serviceType)) {
            for (UserInfo.Service serviceInfo : service) {
                if (serviceType.equals(serviceInfo.getServiceType())) {
                    return serviceInfo.getServiceDisplayName();
                }
            }
        }
        return "";
    }
}
