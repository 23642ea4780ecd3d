/*
Simple camera class for 2d games.
*/
public class Camera {

    public static final int CAMERA_MIN_Y                           = -200 ;
    public static final int CAMERA_MAX_Y                           = 120 ;
    
    public static final int CAMERA_MAX_Y_LANDSCAPE                 = 32 ;

    public static final int CAMERA_MIN_X                           = -65 ;
    public static final int CAMERA_MAX_X                           = 300 ;

    public int mCameraX, mCameraY;
    
    private int mCameraDestX, mCameraDestY;

    public static int smCameraMaxY;

    /**
     * Each move steps two units and stops once the matching CAMERA_MIN or CAMERA_MAX bound is
     * reached; smCameraMaxY does not apply here.
     */
    public void moveCameraUp() {
        if (mCameraY > CAMERA_MIN_Y) {
            mCameraY -= 2 ;
        }
    }

    public void moveCameraDown() {
        if (mCameraY < CAMERA_MAX_Y) {
            mCameraY += 2 ;
        }
    }

    public void moveCameraLeft() {
        if (mCameraX > CAMERA_MIN_X) {
            mCameraX -= 2 ;
        }
    }

    public void moveCameraRight() {
        if (mCameraX < CAMERA_MAX_X) {
            mCameraX += 2 ;
        }
    }
    
    public void cameraSetXY(int x, int y) {
        // Only the upper y bound is enforced, through the shared static smCameraMaxY; x is stored
        // as given.
        if (y > smCameraMaxY) {
            y = smCameraMaxY;
        }
        mCameraX = x;
        mCameraY = y;
        // Setting the destination equal to the position snaps the camera, so cameraGoDestXY will
        // not move it.
        mCameraDestX = mCameraX;
        mCameraDestY = mCameraY;
    }

    public void cameraSetDestXY(int x, int y) {
        if (y > smCameraMaxY) {
            y = smCameraMaxY;
        }
        mCameraDestX = x;
        mCameraDestY = y;
    }

    public void cameraGoDestXY(int timePassed) {
        // Closes half the remaining gap per call regardless of timePassed; from 0 toward 100 it
        // goes 50, 75, 87, and integer division makes the step 0 once the gap is 1.
        mCameraX += (mCameraDestX - mCameraX) * 50 / 100;
        mCameraY += (mCameraDestY - mCameraY) * 50 / 100;
    }

}
