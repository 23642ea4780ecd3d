/*
 * In-app payment contract covering product queries, purchases and restores with a listener, plus
 * hooks for per-frame update, drawing, and key and pointer input. STATE_NOT_FINISHED and
 * STATE_DONE are the int states declared alongside logicUpdate.
 */
import javax.microedition.lcdui.Graphics;

public interface IPaymentManager {

	int STATE_NOT_FINISHED = 0;
	int STATE_DONE = 1;

	void setPaymentListener(IPaymentListener listener);

	void requestAvailableProducts();

	/**
	 * Purchase the product described by the given request.
	 * @param request
	 */
	void purchaseProduct(PurchaseRequest request);
	
	void restoreCompletedTransactions();
	
	int logicUpdate(int dt);

	void doDraw(Graphics g);

	void keyEventOccurred(int type, int keyCode);

	void pointerEventOccurred(int type, int x, int y);

	boolean isInAppPaymentSupported();

}
