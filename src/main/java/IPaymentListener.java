/**
 * Callback for product lists, as ProductResponse, and completed purchases, as PaymentTransaction.
 */
public interface IPaymentListener {

    void availableProductsReceived(ProductResponse productResponse);

    void productPurchased(PaymentTransaction transaction);

}
