/*
 * Declares the drawing state a renderer carries (rotation, scale, pivot, blur, colour and colour
 * modification, colour key, filter bits, clip and render mode) and the calls that draw images and
 * shapes with it. The state is read back through matching getters and can be saved and restored
 * with pushParameters and popParameters. Each frame is bracketed by platformBeginFrame, which
 * receives the MIDP Graphics to draw on, and platformEndFrame.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A renderer that sprites and shapes draw through; SimpleRenderingPlatform implements it on plain
 * MIDP Graphics.
 */
public interface IRenderingPlatform {

  void setRotation(int pRotation);
  void setBlur(int pWidth, int pHeight);
  int getBlurWidth();
  int getBlurHeight();
  void drawImage(DChocImage pImage, int pX, int pY, int pTransformFlags, int pAnchorFlags);
  int getRotation();
  int getColorModification();
  int getScaleWidth();
  int getScaleHeight();
  void setScale(int pScaleX, int pScaleY);
  void setRenderMode(int pRenderMode);
  int getRenderMode();
  void disableAllEffects();
  void setColor(int pRed, int pGreen, int pBlue, int pAlpha);
  void setColor(int pColor);
  void setColorARGB(int pColor);
  void setColorModification(int pRed, int pGreen, int pBlue, int pAlpha);
  void setColorModification(int pColor);
  /**
   * The target can be given either as a DChocImage or as a MIDP Graphics; getGraphicsContext
   * returns only the Graphics form.
   */
  void setGraphicsContext(DChocImage pImage);
  void setGraphicsContext(Graphics pGraphicsContext);
  Graphics getGraphicsContext();
  void makeImageTransparent(DChocImage pImage, int pColorKey, int pAlpha);
  void setColorKey(int pColorKey);
  void setFiltering(int pBitOptions, boolean pEnabled);
  void setPivot(int pPivotX, int pPivotY);
  int getPivotX();
  int getPivotY();
  void fillRect(int pX, int pY, int pWidth, int pHeight);
  void drawLine(int pStartX, int pStartY, int pEndX, int pEndY);
  void drawRect(int pX, int pY, int pWidth, int pHeight);
  void fillTriangle(int pX0, int pY0, int pX1, int pY1, int pX2, int pY2);
  /**
   * Polygon and Bezier calls read pNumVertices vertices from pVertexArray starting at
   * pVertexOffset.
   */
  void fillPolygon(int[] pVertexArray, int pVertexOffset, int pNumVertices);
  void fillEllipse(int pLeftX, int pTopY, int pWidth, int pHeight);
  void fillBezier(int[] pVertexArray, int pVertexOffset, int pNumVertices);
  int getFilters();
  boolean isFilterEnabled(int pBitValue);
  /**
   * The filters are a bit set: setFiltering switches the bits in pBitOptions on or off, while
   * setFilters replaces the whole set.
   */
  void setFilters(int pBitOptions);
  void popParameters();
  void pushParameters();
  boolean isFrameUpToDate(DChocImage pImage);
  int getClipHeight();
  int getClipWidth();
  int getClipX();
  int getClipY();
  void setClip(int pLeftX, int pTopY, int pWidth, int pHeight);
  void clipRect(int pLeftX, int pTopY, int pWidth, int pHeight);
  int getColor();
  void platformBeginFrame(Graphics pContext);
  void platformEndFrame();
}
