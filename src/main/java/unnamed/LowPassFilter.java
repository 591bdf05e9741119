package unnamed;

/**
 * Smooths sensor readings: each output value moves by alpha of the way toward its new input.
 */
public final class LowPassFilter {

    private LowPassFilter() {
    }

    public static void apply(float[] input, float[] output, float alpha) {
        for (int i = 0; i < input.length && i < output.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
    }
}
