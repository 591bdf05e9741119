package unnamed;

/**
 * The mean of the last values added, at most the window size of them.
 */
public class MovingAverageFilter {

    private final float[] window;
    private int count;
    private int next;
    private float sum;

    public MovingAverageFilter(int size) {
        window = new float[size];
    }

    public void add(float value) {
        if (count == window.length) {
            sum -= window[next];
        } else {
            count++;
        }
        window[next] = value;
        sum += value;
        next = (next + 1) % window.length;
    }

    public float getAverage() {
        return count == 0 ? 0f : sum / count;
    }
}
