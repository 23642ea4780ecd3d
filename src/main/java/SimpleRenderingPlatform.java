import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimpleRenderingPlatform implements IRenderingPlatform {

  private int[] mPolygonX;

  private int[] mPolygonY;

  private int[] mTriangleBuffer;

  private Graphics mGraphicsContext;

  private int mPivotX;

  private int mPivotY;

  private int[] smNokiaPolygonX;

  private int[] smNokiaPolygonY;

  private static int[] smPolygonEdge;

  private static int smEdgeStartY[];

  private static int smEdgeEndY[];

  private static int smEdgeStartX[];

  private static int smEdgeDeltaX[];

  private static int smStopPoint[];

  private static final int BEZIER_POINT_PER_PIXELS = 8;

  private static int[] smBezierPolygon;

  private static final int BEZIER_STEP_FP = 15;

  private static IRenderingPlatform sm_renderingPlatform;

  public SimpleRenderingPlatform() {
    disableAllEffects();
  }

  public void setRotation(final int pRotation) {
  }

  /**
   * <p>
   * Not implemented
   * </p>
   * 
   * @param pWidth
   *          Not used.
   * @param pHeight
   *          Not used.
   */
  public void setBlur(final int pWidth, final int pHeight) {
  }

  /**
   * <p>
   * Not implemented, returns 0
   * </p>
   * 
   * @return Always returns 0
   */
  public int getBlurWidth() {
    return 0;
  }

  /**
   * <p>
   * Not implemented, returns 0
   * </p>
   * 
   * @return Always returns 0
   */
  public int getBlurHeight() {
    return 0;
  }

  public void drawImage(DChocImage pImage, int pX, int pY, int pTransformFlags,
      int pAnchorFlags) {
    // SimpleRenderingPlatform does not apply transforms; the flags only
    // decide whether the region width and height are swapped.

    Image image = pImage.getImage();

    if ((pAnchorFlags & Graphics.HCENTER) != 0) {
      pX -= (pImage.getWidth() >> 1);
    } else if ((pAnchorFlags & Graphics.RIGHT) != 0) {
      pX -= pImage.getWidth();
    }

    if ((pAnchorFlags & Graphics.VCENTER) != 0) {
      pY -= (pImage.getHeight() >> 1);
    } else if ((pAnchorFlags & Graphics.BOTTOM) != 0) {
      pY -= (pImage.getHeight());
    }

    int tX = pX + getPivotX(); // Pivoting support.
    int tY = pY + getPivotY();

    boolean isRegioned = pImage.isRegioned();

    int savedX = 0;
    int savedY = 0;
    int savedW = 0;
    int savedH = 0;

    if (isRegioned) {
      // If the image is regioned, we have to implement that with clipping.

      savedX = mGraphicsContext.getClipX();
      savedY = mGraphicsContext.getClipY();
      savedW = mGraphicsContext.getClipWidth();
      savedH = mGraphicsContext.getClipHeight();

      // The clip window has the region's size at the destination. The image is then drawn shifted
      // back by the region origin, so only the region shows through.
      int possibleClipX = tX;
      int possibleClipY = tY;
      int possibleClipW, possibleClipH;

      // Rotated by a quarter turn: region width and height are swapped.
      if ((pTransformFlags & 0x4) != 0
          || (pTransformFlags & 0x10) != 0) {
        possibleClipW = pImage.getRegionHeight();
        possibleClipH = pImage.getRegionWidth();
      } else {
        possibleClipW = pImage.getRegionWidth();
        possibleClipH = pImage.getRegionHeight();
      }

      // Returns before clipRect, so an off-screen draw leaves the caller's clip untouched.
      if ((possibleClipX + possibleClipW <= savedX)
          || (possibleClipY + possibleClipH <= savedY)
          || (possibleClipX >= savedX + savedW)
          || (possibleClipY >= savedY + savedH)) {
        // If this is off limits.
        return;
      }

      mGraphicsContext.clipRect(possibleClipX, possibleClipY, possibleClipW,
          possibleClipH);
    }

    if (isRegioned) {
      tX -= pImage.getRegionX();
      tY -= pImage.getRegionY();
    }

    mGraphicsContext.drawImage(image, tX, tY, Graphics.LEFT | Graphics.TOP);

    // If the image is regioned, we have to restore the saved clip.
    if (isRegioned) {
      // Restores the caller's clip, which the clipRect above narrowed.
      mGraphicsContext.setClip(savedX, savedY, savedW, savedH);
    }
  }

  private DirectGraphics getDirectGraphics() {
    // SimpleRenderingPlatform does not render to DirectGraphics; it uses
    // standard Graphics.
    return null;
  }

  public int getRotation() {
    return 0;
  }

  public int getColorModification() {
    return 0xFF808080;
  }

  public int getScaleWidth() {
    // 1<<10 stands for a scale of 1.0 in the 10-bit fixed point that fillPolygon uses.
    return 1 << 10;
  }

  public int getScaleHeight() {
    return 1 << 10;
  }

  public void setScale(int pScaleX, int pScaleY) {

  }

  public void setRenderMode(int pRenderMode) {

  }

  public int getRenderMode() {
    return 0;
  }

  /**
   * <p>
   * Does nothing
   * </p>
   */
  public void disableAllEffects() {

  }

  public void setColor(int pRed, int pGreen, int pBlue, int pAlpha) {
    setColorARGB(((pAlpha & 255) << 24 | (pRed & 255) << 16
        | (pGreen & 255) << 8 | (pBlue & 255)));
  }

  public void setColor(final int pColor) {
    mGraphicsContext.setColor(pColor);
  }

  /**
   * <p>
   * Sets the current drawing color from a 0xAARRGGBB color code.
   * </p>
   * 
   * @param pColor
   *          Color in 0xAARRGGBB format. Alpha is not used.
   */
  public void setColorARGB(final int pColor) {
    mGraphicsContext.setColor(pColor);
  }

  /**
   * <p>
   * Not implemented.
   * </p>
   * 
   * @param pRed
   *          Not implemented.
   * @param pGreen
   *          Not implemented.
   * @param pBlue
   *          Not implemented.
   * @param pAlpha
   *          Not implemented.
   */
  public void setColorModification(int pRed, int pGreen, int pBlue, int pAlpha) {

  }

  /**
   * <p>
   * Not implemented.
   * </p>
   * 
   * @param pColor
   *          Not implemented.
   */
  public void setColorModification(int pColor) {

  }

  public void setGraphicsContext(DChocImage pImage) {
    setGraphicsContext(pImage.getGraphics());
  }

  public void setGraphicsContext(Graphics pGraphicsContext) {
    // Every drawing and clip method uses this context, so it must be set before any of them is
    // called.
    mGraphicsContext = pGraphicsContext;
  }

  public Graphics getGraphicsContext() {
    return mGraphicsContext;
  }

  /**
   * <p>
   * Does nothing
   * </p>
   */
  public void makeImageTransparent(DChocImage pImage, int pColorKey, int pAlpha) {

  }

  public void setColorKey(int pColorKey) {

  }

  /**
   * <p>
   * Does nothing
   * </p>
   */
  public void setFiltering(int pBitOptions, boolean pEnabled) {

  }

  public void setPivot(int pPivotX, int pPivotY) {
    mPivotX = pPivotX;
    mPivotY = pPivotY;
  }

  public int getPivotX() {
    return mPivotX;
  }

  public int getPivotY() {
    return mPivotY;
  }

  public void fillRect(int pX, int pY, int pWidth, int pHeight) {
    pX += getPivotX();
    pY += getPivotY();
    mGraphicsContext.fillRect(pX, pY, pWidth, pHeight);
  }

  public void drawLine(int pStartX, int pStartY, int pEndX, int pEndY) {
    pStartX += getPivotX();
    pEndX += getPivotX();
    pStartY += getPivotY();
    pEndY += getPivotY();
    mGraphicsContext.drawLine(pStartX, pStartY, pEndX, pEndY);
  }

  public void drawRect(final int pX, final int pY, int pWidth, int pHeight) {
    int x = pX + getPivotX();
    int y = pY + getPivotY();
    mGraphicsContext.drawRect(x, y, pWidth, pHeight);
  }

  public void fillTriangle(int pX0, int pY0, int pX1, int pY1, int pX2, int pY2) {
    if (mTriangleBuffer == null) {
      mTriangleBuffer = new int[6];
    }
    mTriangleBuffer[0] = pX0;
    mTriangleBuffer[1] = pY0;
    mTriangleBuffer[2] = pX1;
    mTriangleBuffer[3] = pY1;
    mTriangleBuffer[4] = pX2;
    mTriangleBuffer[5] = pY2;
    // The pivot is not added here because fillPolygon applies it.
    fillPolygon(mTriangleBuffer, 0, 3);
  }

  public void fillPolygon(int[] pVertexArray, int pVertexOffset,
      int pNumVertices) {
    int i, j, k, e;
    int x = 0, y = 0;
    int a, Db;
    int scaleX = getScaleWidth();
    int scaleY = getScaleHeight();

    int offsetX = getPivotX();
    int offsetY = getPivotY();

    // These buffers only grow and are reused on every call. The static edge arrays are shared by
    // all instances.
    if (mPolygonX == null || mPolygonX.length < pNumVertices) {
      mPolygonX = new int[pNumVertices];
      mPolygonY = new int[pNumVertices];
    }

    int rotation = getRotation();
    int sin = MathUtils.sin(rotation);
    int cos = MathUtils.cos(rotation);

    // Adjust the rotation and scaling here to get the actual polygon
    for (i = pVertexOffset, j = 0; j < pNumVertices;) {
      x = pVertexArray[i++];
      y = pVertexArray[i++];
      // The scale is fixed point with 10 fraction bits. With getScaleWidth returning 1<<10, x
      // passes through unchanged.
      x = (x * scaleX) >> 10;
      y = (y * scaleY) >> 10;
      // Treats sin and cos as fixed point with 15 fraction bits. Rotation happens around the
      // origin, before the pivot offset is added.
      mPolygonX[j] = offsetX + ((x * cos - y * sin) >> 15);
      mPolygonY[j++] = offsetY + ((y * cos + x * sin) >> 15);
    }

    if (smPolygonEdge == null || pNumVertices > smPolygonEdge.length) {
      smPolygonEdge = new int[pNumVertices];
      smEdgeStartY = new int[pNumVertices];
      smEdgeEndY = new int[pNumVertices];
      smEdgeStartX = new int[pNumVertices];
      smEdgeDeltaX = new int[pNumVertices];
      smStopPoint = new int[pNumVertices];
    }

    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;

    x = 0;
    y = 0;

    int l = 0;

    int m = 0;
    int max = 0;
    int min = 0;

    // init the edges
    for (i = 0; i < pNumVertices; i++) {
      smEdgeStartX[i] = mPolygonX[i] << 16;
      smEdgeStartY[i] = mPolygonY[i];
    }

    // define the edges draws from one point to the next
    for (i = 0; i < pNumVertices; i++) {
      j = i + 1;
      if (j == pNumVertices) {
        j = 0;
      }
      smEdgeEndY[i] = smEdgeStartY[j];
      // The delta slot holds the end X for now. The stop loop below turns it into a per-row step, except
      // for horizontal edges, which stay unused.
      smEdgeDeltaX[i] = smEdgeStartX[j];
    }

    // initial stop
    // add the corners points
    k = 0;
    // Collects each distinct vertex row as a stop. The set of active edges can change only at
    // these rows.
    for (e = 0; e < pNumVertices; e++) {
      Db = (smEdgeEndY[e] - smEdgeStartY[e]);

      if (Db != 0) {
        // Edges are made to run downward, and their X ends are swapped too, so every edge steps
        // with increasing y.
        if (Db < 0) {
          Db = -Db;
          m = smEdgeStartY[e];
          smEdgeStartY[e] = smEdgeEndY[e];
          smEdgeEndY[e] = m;
          // swap x
          m = smEdgeStartX[e];
          smEdgeStartX[e] = smEdgeDeltaX[e];
          smEdgeDeltaX[e] = m;
        }
        smEdgeDeltaX[e] -= smEdgeStartX[e];
        // The per-row X step is in 16.16. Going from x 10 to x 20 over 5 rows gives (20<<16 -
        // 10<<16) / 5 = 131072, which is 2 pixels per row.
        smEdgeDeltaX[e] = smEdgeDeltaX[e] / Db;
      }
      x = smEdgeStartY[e];
      y = smEdgeEndY[e];
      max = 0;
      min = 0;

      for (m = k; --m >= 0;) {
        if (smStopPoint[m] == x) {
          max = 1;
        }
        if (smStopPoint[m] == y) {
          min = 1;
        }
      }

      if (max == 0) {
        smStopPoint[k++] = x;
      }

      if (min == 0) {
        smStopPoint[k++] = y;
      }
    }

    // sort the stops here
    for (j = 0; j < k; j++) {
      for (i = j + 1; i < k; i++) {
        if (smStopPoint[j] > smStopPoint[i]) {
          int temp = smStopPoint[j];
          smStopPoint[j] = smStopPoint[i];
          smStopPoint[i] = temp;
        }
      }
    }

    // dump the stops
    y = smStopPoint[0];
    // Stop 0 is already the current row, so the first band ends at stop 1.
    a = 1;
    x = -1;
    do {
      // calulate the in use edges here
      l = 0;
      for (m = pNumVertices; --m >= 0;) {
        // The half-open range [start, end) keeps a vertex shared by two edges from being counted
        // twice. Horizontal edges are never active, because their start and end rows are equal.
        if (smEdgeStartY[m] <= y && smEdgeEndY[m] > y) {
          smPolygonEdge[l++] = m;
        }
      }

      for (i = 0; i < l; i++) {
        // Sorting by X, then by step, puts the edges in the left-to-right order that the pairing
        // below depends on.
        for (j = i + 1; j < l; j++) {
          // sort on on minby x, then DeltaX
          if (smEdgeStartX[smPolygonEdge[i]] > smEdgeStartX[smPolygonEdge[j]]
              || smEdgeStartX[smPolygonEdge[i]] == smEdgeStartX[smPolygonEdge[j]]
              && smEdgeDeltaX[smPolygonEdge[i]] > smEdgeDeltaX[smPolygonEdge[j]]) {

            m = smPolygonEdge[j];
            smPolygonEdge[j] = smPolygonEdge[i];
            smPolygonEdge[i] = m;
          }
        }
      }

      // Raising the last stop by one row lets the bottom row be filled as well.
      max = smStopPoint[a++];
      if (a == k) {
        max++;
      }
      while (y < max) {
        // fill
        x = Integer.MIN_VALUE;
        i = 0;
        // Active edges are taken in pairs, left and right, so each pair bounds one filled span
        // (even-odd fill).
        while (i < l) {
          e = smPolygonEdge[i++];
          m = smEdgeStartX[e];
          e = smPolygonEdge[i++];
          j = smEdgeStartX[e];

          // Converts 16.16 fixed point to a pixel, rounding halves up: 0x000A8000 has fraction
          // 0.5, so it gives 10 + 1 = 11.
          m = (m >> 16) + ((m & 0xffff) >> 15);
          // The extra 1 makes the right edge pixel part of the span, so the width j - m is
          // inclusive.
          j = (j >> 16) + ((j & 0xffff) >> 15) + 1;
          // Starting a span no earlier than the previous span's end keeps overlapping spans from
          // drawing the same pixels twice.
          if (m < x) {
            m = x;
          }
          x = j;

          mGraphicsContext.fillRect(m, y, j - m, 1);
          // step
          smEdgeStartX[smPolygonEdge[i - 2]] += smEdgeDeltaX[smPolygonEdge[i - 2]];
          smEdgeStartX[e] += smEdgeDeltaX[e];
        }
        y++;
      }
    } while (a < k);

  }

  public void fillEllipse(int pLeftX, int pTopY, int pWidth, int pHeight) {
    pLeftX += getPivotX();
    pTopY += getPivotY();
    mGraphicsContext.fillArc(pLeftX, pTopY, pWidth, pHeight, 0, 360);
  }

  public void fillBezier(int[] pVertexArray, int pVertexOffset,
      int pNumVertices) {
    // polyCount is the number of points in the Bezier Curve, determined
    // during the counting pass.
    int polyCount = 0;
    // polyIndex is the next slot written during the calculation pass.
    int polyIndex = 0;

    // Loop twice. The first iteration will calculate the size of the polygon
    // required to approximate this Bezier Curve.
    // The second iteration will calculate the points in the curve and cache the
    // poly to draw with the fillPolygon method.
    for (int round = 0; round < 2; round++) {

      // The second pass runs after the count is known, so the cache holds every point and is
      // resized only when it is too small.
      if (round == 1) {
        if (smBezierPolygon == null || smBezierPolygon.length < polyCount * 2) {
          smBezierPolygon = new int[polyCount * 2];
        }
      }

      // Calculate the number of points required to render this bezier curve
      for (int j = 0, i = pVertexOffset; j < pNumVertices; j++) {
        // Each vertex uses six ints. The segment runs from this vertex's point (i, i+1) through
        // its control (i+4, i+5), then through the next vertex's control (next+2, next+3), to the
        // next vertex's point.
        int x1 = pVertexArray[i];
        int y1 = pVertexArray[i + 1];
        int x2 = pVertexArray[i + 4];
        int y2 = pVertexArray[i + 5];
        i = i + 6;
        int next = i;
        // The last segment wraps back to the first vertex, so the outline is closed.
        if (j == pNumVertices - 1) {
          next = pVertexOffset;
        }
        int x3 = pVertexArray[next + 2];
        int y3 = pVertexArray[next + 3];
        int x4 = pVertexArray[next];
        int y4 = pVertexArray[next + 1];

        // When both controls sit on their endpoints the segment is straight, and only its start
        // point is emitted.
        if (x1 == x2 && y1 == y2 && x3 == x4 && y3 == y4) {
          if (round == 0) {
            polyCount++;
          } else {
            smBezierPolygon[polyIndex++] = (short) x1;
            smBezierPolygon[polyIndex++] = (short) y1;
          }
        } else {
          // calculate the number of points in this curve.
          int polyLen = getRange(x1 - x2, y1 - y2) + getRange(x2 - x3, y2 - y3)
              + getRange(x3 - x4, y3 - y4);

          // Uses about one point per 8 units of control-polygon length, and always at least one.
          if (polyLen > BEZIER_POINT_PER_PIXELS) {
            polyLen /= BEZIER_POINT_PER_PIXELS;
          } else {
            polyLen = 1;
          }

          if (round == 0) {
            polyCount += polyLen;
          } else {
            // calculate the pixel value for each point along the curve path
            // given the fixed step value
            int step = (1 << BEZIER_STEP_FP) / polyLen;
            for (int count = 0, fixStep = 0; count < polyLen; count++, fixStep += step) {
              int bxp = bezierPoint(x1, x2, x3, x4, fixStep);
              int byp = bezierPoint(y1, y2, y3, y4, fixStep);
              smBezierPolygon[polyIndex++] = (short) bxp;
              smBezierPolygon[polyIndex++] = (short) byp;
            }
          }
        }
      }
    }

    // Render the poly that was calculated with a call to fillPolygon
    fillPolygon(smBezierPolygon, 0, polyCount);

  }

  private int getRange(int x, int y) {
    y = Math.abs(y);
    x = Math.abs(x);
    if (x > y) {
      // Approximates Euclidean length as max + min * 106/256. For (3, 4) this gives 4 + (318 >> 8)
      // = 5.
      return x + ((y * 106) >> 8);
    }
    return y + ((x * 106) >> 8);
  }

  private int bezierPoint(int pX1, int pX2, int pX3, int pX4, int pStep) {
    // Cubic Bernstein weights with 15 fraction bits. At pStep 16384 (t = 0.5) the weights are
    // 4096, 12288, 12288 and 4096, which add up to 32768.
    int step1 = ((1 << 15) - pStep);
    int step2 = (step1 * step1) >> 15;
    int step3 = (pStep * pStep) >> 15;

    return (((step2 * step1) >> 15) * pX1 + ((3 * pStep * step2) >> 15) * pX2
        + ((3 * step3 * step1) >> 15) * pX3 + ((step3 * pStep) >> 15) * pX4) >> 15;
  }

  public int getFilters() {
    return 0;
  }

  public boolean isFilterEnabled(int pBitValue) {
    return false;
  }

  public void setFilters(int pBitOptions) {

  }

  /**
   * Not supported; does nothing
   */
  public void popParameters() {

  }

  /**
   * Not supported; does nothing
   */
  public void pushParameters() {

  }

  /**
   * <p>
   * Not implemented
   * </p>
   * 
   * @return Always true
   */
  public boolean isFrameUpToDate(DChocImage pImage) {
    return true;
  }

  public int getClipHeight() {
    return mGraphicsContext.getClipHeight();
  }

  public int getClipWidth() {
    return mGraphicsContext.getClipWidth();
  }

  public int getClipX() {
    return mGraphicsContext.getClipX();
  }

  public int getClipY() {
    return mGraphicsContext.getClipY();
  }

  public void setClip(int pLeftX, int pTopY, int pWidth, int pHeight) {
    mGraphicsContext.setClip(pLeftX, pTopY, pWidth, pHeight);
  }

  public void clipRect(int pLeftX, int pTopY, int pWidth, int pHeight) {
    int cx, cy, cw, ch, x2, y2;

    cx = getClipX();
    cy = getClipY();
    cw = getClipWidth();
    ch = getClipHeight();

    // Intersects the request with the current clip. If they do not overlap, the clip becomes empty
    // (0 by 0) at the current clip origin.
    if (pLeftX + pWidth <= cx || pTopY + pHeight <= cy || pLeftX >= cx + cw
        || pTopY >= cy + ch) {
      mGraphicsContext.setClip(cx, cy, 0, 0);
    } else {
      // Clamps to the far edges first, while pLeftX and pTopY still hold the requested origin.
      // Clip (0,0,100,100) with request (-10,20,50,200) gives (0,20,40,80).
      x2 = pLeftX + pWidth;
      if (x2 > cx + cw) {
        x2 = cx + cw;
      }
      if (pLeftX < cx) {
        pLeftX = cx;
      }
      y2 = pTopY + pHeight;
      if (y2 > cy + ch) {
        y2 = cy + ch;
      }
      if (pTopY < cy) {
        pTopY = cy;
      }
      mGraphicsContext.setClip(pLeftX, pTopY, x2 - pLeftX, y2 - pTopY);
    }
  }

  public int getColor() {
    return mGraphicsContext.getColor();
  }

  /**
   * No effect
   */
  public void platformBeginFrame(Graphics pContext) {

  }

  /**
   * No effect
   */
  public void platformEndFrame() {

  }

  public static IRenderingPlatform getRenderingPlatform() {
    // Created lazily on first call. Every later call returns this same instance.
    if (sm_renderingPlatform == null) {
      sm_renderingPlatform = new SimpleRenderingPlatform();
    }
    return sm_renderingPlatform;
  }
}
