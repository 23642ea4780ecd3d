/**
 * Moves a value from mPivot over mTotalSteps steps, with the curve chosen by mMode. Steps are read
 * from a clock shared by every instance, not from a frame count.
 */
public class Displace {

  public static final int  MODE_NORMAL = 0;

  public static final int  MODE_ACELERATE = 1;

  public static final int  MODE_DECELERATE = 2;

  public static final int  MODE_ACELERATE_PINGPONG = 3;

  public static final int  MODE_ACELERATE_DECELERATE = 4;

  public static final int  MODE_IPHONE_BOING = 5;

  public int    mX;

  public int    mY;

  public int    mDistance;

  public int    mDistance2;

  public int    mPivot;

  public int    mTotalSteps;

  public int    mCurrentStep;

  public int    mMode;

  public boolean   mSide;

  public boolean   mEnabled;

  public boolean   mPaused;
  // NOTE : Es responsabilidad del desarrollador deshabilitar el efecto llegado el caso

  private static long smTimePassed;

  public long   mTimeAtStart;

  /**
   * Advances the shared clock for every Displace at once, so call it once per update, not once per
   * instance.
   */
  public static void logicUpdate(int time) {
    smTimePassed += time;
  }

  public Displace(int distance, int totalSteps, boolean side, int mode) {
    create(distance, totalSteps, side, mode);
  }

  /**
   * Starts disabled and paused, so getOffset returns 0 until create is called.
   */
  public Displace() {
    mEnabled = false;
    mPaused = true;
  }

  /**
   * Resets step and pivot to 0 and takes the current clock as the start time. Set mPivot after
   * this call, not before.
   */
  public void create(int distance, int totalSteps, boolean side, int mode) {
    mDistance = mDistance2 = distance;
    // Hack Bubble, si esta habilitado, dar un valor de dist mayor para forzar el efecto pasado de valor
    if (mode == MODE_IPHONE_BOING) {
      // Boing runs past the target, so it gets an eighth more distance, e.g. 80 becomes 80 + (80
      // >> 3) = 90. mDistance2 keeps the 80.
      mDistance += distance >> 3;
    }
    mTotalSteps = totalSteps;
    mMode = mode;
    mSide = side;
    mCurrentStep = 0;
    mPivot = 0;
    mEnabled = true;
    mPaused = false;
    mTimeAtStart = smTimePassed;
  }

  public void restart() {
    int oldPivot = mPivot;
    // Uses mDistance2 so the boing extra is not added twice. The pivot is saved and put back
    // because create clears it.
    create(mDistance2, mTotalSteps, mSide, mMode);
    mPivot = oldPivot;
  }

  public int getOffset() {
    if (!mEnabled) {
      return 0;
    }
    int elapsedTime = 0;
    if (!mPaused) {
      // Time since the last stamp. While paused this stays 0, so the step does not move.
      elapsedTime = (int) (smTimePassed - mTimeAtStart);
    }
    if (elapsedTime > 0) {
      mCurrentStep += elapsedTime;
      // Clamp so the step never passes mTotalSteps; isFinished depends on it.
      if (mCurrentStep > mTotalSteps) {
        mCurrentStep = mTotalSteps;
      }
      // Restamp only when time moved, so the next call counts only new time.
      mTimeAtStart = smTimePassed;
    }

    return calculateOffset(mCurrentStep);
  }

  /**
   * Uses the given step as is. It neither advances nor clamps mCurrentStep.
   */
  public int getOffset(int step) {
    return calculateOffset(step);
  }

  /**
   * Every mode divides by mTotalSteps in regla3, so it must not be 0. Example: regla3(5, 10,
   * 0x4000) = 0x2000.
   */
  private int calculateOffset(int currentStep) {
    int offset = 0;
    switch (mMode) {
      case MODE_ACELERATE:
        // 1/4 del seno...
        currentStep = regla3(currentStep, mTotalSteps, 0x4000);

        // ... lo sumo ... maximo 1/2 hasta ...
        int tmpDistance = regla3(DavinciUtilities.sin(currentStep + 0x4000), 0x8000, mDistance);

        // ... actualizar distancia actual = maxima - cuanto debo desplazar.
        offset = mDistance - tmpDistance;
        break;

      case MODE_DECELERATE:
        // Seno del nos quedamos en el primer 1/4 del seno (punto de margen)
        currentStep = regla3(currentStep, mTotalSteps, 0x4000);

        offset = DavinciUtilities.sin(currentStep);

        // Seno ahora en 0 .. 0x8000 ( SIN_FIXED_SCALE / 2 )
        offset = regla3(offset, 0x8000, mDistance);

        // Distancia actual (en 0...mDistance)
        break;

      case MODE_ACELERATE_PINGPONG:
        // 1/2 del seno
        currentStep = regla3(currentStep, mTotalSteps, 0x8000);

        // Entre 0x0 y 0x8000
        offset = DavinciUtilities.sin(currentStep);

        // Desplazamiento en base a la mitad del seno...
        // Interpolacion entre 0 y mSprite.mDistance (para que la mitad sea la maxima)
        offset = regla3(offset, 0x8000, mDistance);
        // Distancia actual (en 0...mDistance)
        break;

      case MODE_ACELERATE_DECELERATE:
        // Un 1/2 seno con la mitad de fase ...
        // 1/4 + 1/2 + 1/4, entramos en el bloque a la mitad ... (50 -100)
        currentStep = regla3(currentStep, mTotalSteps, 0x8000);

        // ... lo sumo ... maximo 1/2 hasta ...
        tmpDistance = regla3(DavinciUtilities.sin(currentStep + 0x4000), 0x8000, mDistance);
        // Average of mDistance and the scaled sine, halved by the shift.
        offset = mDistance + tmpDistance;
        offset >>= 1;
        // Distancia actual = maxima - cuanto debo desplazar.
        offset = mDistance - offset;
        break;

      case MODE_IPHONE_BOING:
        // Recorre el seno hasta 0x5000, pasando del maximo (0x4000)
        // para que el desplazamiento rebote al final
        currentStep = regla3(currentStep, mTotalSteps, 0x5000);
        offset = DavinciUtilities.sin(currentStep);

        // Desplazamiento en base a la mitad del seno...
        // Interpolacion entre 0 y mSprite.mDistance (para que la mitad sea la maxima)
        offset = regla3(offset, 0x8000, mDistance);
        // Distancia actual (en 0...mDistance)
        break;

      case MODE_NORMAL:
        // Hago una regla de 3 para calcular el desplazamiento
        // Mantiene la velocidad de movimiento
        offset = (regla3(currentStep, mTotalSteps, mDistance));
        break;

      // An unknown mode leaves offset 0, so the result is decided only by mSide and mPivot.
      default:
        break;
    }

    // Invertir el valor si se desplaza de la caja a su pos origen
    offset = mSide ? offset : (mDistance2 - offset);

    // Suma el desplazamiento a la posicion actual
    return mPivot + offset;
  }

  public void setFinished() {
    mCurrentStep = mTotalSteps;
  }

  public boolean isFinished() {
    return mCurrentStep >= mTotalSteps;
  }

  /**
   * Restamp on change so the paused time is not counted when resuming.
   */
  public void setPaused(boolean val) {
    if (mPaused != val) {
      mPaused = val;
      mTimeAtStart = smTimePassed;
    }
  }

  public boolean isPaused() {
    return mPaused;
  }

  private int regla3(int amount, int max, int dist) {
    // amount * dist / max;
    return (amount * dist) / max;
  }
}
