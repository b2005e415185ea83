/*
 * Immutable integer span: over 0..100, lerp(0.25) gives 25 and sliceRange(0.25) gives 25..75; over
 * 10..20, wrap(23) gives 13.
 */
package ru.dalmera.smokingcessation;

public final class IntRange {

    public final int min, max;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int lerp(float v) {
        return min + (int) (v * (max - min));
    }

    public int wrap(int v) {
        return min + v % (max - min);
    }

    public IntRange sliceRange(float s) {
        return new IntRange(
                lerp(s),
                lerp(1f - s)
        );
    }
}
