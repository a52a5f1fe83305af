/*
 * Holds two buffer-size constants; the maximum is ten times the default.
 */
package cn.wellerel.recorder;

public interface RecorderContract {
    public static final int BUFFER_SIZE = 16384;
    public static final int MAX_BUFFER_SIZE = 163840;
}
