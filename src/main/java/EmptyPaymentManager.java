/*
 * Implements IPaymentManager with no payment support: purchases, restores, drawing and input are
 * ignored, in-app payment reports unsupported, and the factory returns null.
 */
import javax.microedition.lcdui.Graphics;

public class EmptyPaymentManager implements IPaymentManager {

  public void requestAvailableProducts() {
  }

  public void purchaseProduct(PurchaseRequest mPurchaseRequest) {
  }

  public boolean isInAppPaymentSupported() {
    return false;
  }

  public void setPaymentListener(IPaymentListener mPaymentListener) {
  }

  public void doDraw(Graphics g) {
  }

  public void keyEventOccurred(int keyCode, int flagOkBack) {
  }

  /**
   * Returns 1, whereas EmptyController.logicUpdate returns 0.
   */
  public int logicUpdate(int delta) {
    return 1;
  }

  public void pointerEventOccurred(int type, int pointerX, int pointerY) {
  }

  public static IPaymentManager getUsedPaymentManager() {
    return null;
  }

  public void restoreCompletedTransactions() {
  }

}
