package cn.lorrovel.bluetoothle.connector;

/**
 * Tells how long to wait (ms) before reconnect attempt number tryTimes (counted from 1).
 */
public interface TryTimeStrategy {
    int nextTryTimes(int tryTimes);
}
