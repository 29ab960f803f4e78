/*
 * Parses a product list response in stages. BaseResponse first splits the body into a code, a
 * description and a data object. The constructor then walks the products array in data, copies
 * each JSON object's fields into a Product and tags each Product with the source string the caller
 * supplied. A total is read from the same data object. If an exception is thrown partway through
 * the array, parsing stops and the products already added are kept.
 */
package app.model;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResponse extends BaseResponse<ProductListResponse> {

    /**
     * Assigned an empty list before parsing, so an absent or empty products array leaves an empty
     * list rather than null.
     */
    private List<Product> products;
    /**
     * Stored on the response and also copied onto every parsed Product.
     */
    private String source;
    /**
     * Instance field initializers run right after super(body) returns, so data is already parsed
     * here; a missing total yields whatever JSON.getInt returns for an absent key.
     */
    private int total = JSON.getInt(data, "total");

    public ProductListResponse(String body, String source) {
        super(body);
        this.source = source;

        JSONArray array = JSON.getJsonArray(data, "products");
        products = new ArrayList<>();
        // Skips the loop when the array is missing or has no elements.
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object, and the catch then ends
                    // the whole loop. For example, with three elements where the second is a
                    // string, products ends up holding one item.
                    JSONObject product = array.getJSONObject(i);
                    Product item = new Product();
                    Product.setProductId(item, JSON.getLong(product, "product_id"));
                    Product.setTitle(item, JSON.getString(product, "title"));
                    Product.setKolProduct(item, JSON.getBoolean(product, "is_kol_product"));
                    Product.setPrice(item, JSON.getLong(product, "price"));
                    Product.setInStock(item, JSON.getBoolean(product, "in_stock"));
                    Product.setFirstCid(item, JSON.getLong(product, "first_cid"));
                    Product.setSecondCid(item, JSON.getLong(product, "second_cid"));
                    Product.setThirdCid(item, JSON.getLong(product, "third_cid"));
                    Product.setSales(item, JSON.getInt(product, "sales"));
                    Product.setCover(item, JSON.getString(product, "cover"));
                    Product.setDetailUrl(item, JSON.getString(product, "detail_url"));
                    Product.setShopId(item, JSON.getLong(product, "shop_id"));
                    Product.setShopName(item, JSON.getString(product, "shop_name"));
                    Product.setCouponPrice(item, JSON.getLong(product, "coupon_price"));
                    Product.setCosRatio(item, JSON.getInt(product, "cos_ratio"));
                    Product.setCosFee(item, JSON.getInt(product, "cos_fee"));
                    Product.setExt(item, JSON.getString(product, "ext"));
                    // Every product gets the same source value that was passed to the constructor.
                    Product.setSource(item, source);
                    // An item is added only after all of its fields have been set, so no partially
                    // filled Product enters the list.
                    products.add(item);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Has no getters here; its fields are written only through static setters that take the target
     * instance and return the value they stored, so each call can also serve as an expression.
     */
    public static class Product {
        private long productId;
        private String title;
        private boolean kolProduct;
        /**
         * The price and couponPrice fields are read as longs from price and coupon_price, with no
         * unit conversion applied.
         */
        private long price;
        private boolean inStock;
        /**
         * The firstCid, secondCid and thirdCid fields hold first_cid, second_cid and third_cid.
         */
        private long firstCid;
        private int sales;
        private String cover;
        private String detailUrl;
        private long shopId;
        private String shopName;
        private long couponPrice;
        /**
         * The cosRatio and cosFee fields are read as ints from cos_ratio and cos_fee.
         */
        private int cosRatio;
        private int cosFee;
        private long secondCid;
        private long thirdCid;
        private String ext;
        private String source;

        public static String setSource(Product product, String source) {
            product.source = source;
            return source;
        }

        public static int setCosRatio(Product product, int cosRatio) {
            product.cosRatio = cosRatio;
            return cosRatio;
        }

        public static String setExt(Product product, String ext) {
            product.ext = ext;
            return ext;
        }

        public static int setCosFee(Product product, int cosFee) {
            product.cosFee = cosFee;
            return cosFee;
        }

        public static String setDetailUrl(Product product, String detailUrl) {
            product.detailUrl = detailUrl;
            return detailUrl;
        }

        public static String setShopName(Product product, String shopName) {
            product.shopName = shopName;
            return shopName;
        }

        public static long setProductId(Product product, long productId) {
            product.productId = productId;
            return productId;
        }

        public static boolean setKolProduct(Product product, boolean kolProduct) {
            product.kolProduct = kolProduct;
            return kolProduct;
        }

        public static String setTitle(Product product, String title) {
            product.title = title;
            return title;
        }

        public static long setCouponPrice(Product product, long couponPrice) {
            product.couponPrice = couponPrice;
            return couponPrice;
        }

        public static int setSales(Product product, int sales) {
            product.sales = sales;
            return sales;
        }

        public static long setPrice(Product product, long price) {
            product.price = price;
            return price;
        }

        public static long setShopId(Product product, long shopId) {
            product.shopId = shopId;
            return shopId;
        }

        public static String setCover(Product product, String cover) {
            product.cover = cover;
            return cover;
        }

        public static boolean setInStock(Product product, boolean inStock) {
            product.inStock = inStock;
            return inStock;
        }

        public static long setThirdCid(Product product, long thirdCid) {
            product.thirdCid = thirdCid;
            return thirdCid;
        }

        public static long setFirstCid(Product product, long firstCid) {
            product.firstCid = firstCid;
            return firstCid;
        }

        public static long setSecondCid(Product product, long secondCid) {
            product.secondCid = secondCid;
            return secondCid;
        }
    }

}
