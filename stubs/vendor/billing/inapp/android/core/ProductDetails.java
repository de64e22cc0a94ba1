// Stand-in for the vendor billing library's product price.
package vendor.billing.inapp.android.core;

import java.math.BigDecimal;

public class ProductDetails {
    public final String productId;
    public final String currency;
    public final String priceText;
    public final BigDecimal priceValue;

    ProductDetails(String productId, String currency, String priceText, BigDecimal priceValue) {
        this.productId = productId;
        this.currency = currency;
        this.priceText = priceText;
        this.priceValue = priceValue;
    }
}
