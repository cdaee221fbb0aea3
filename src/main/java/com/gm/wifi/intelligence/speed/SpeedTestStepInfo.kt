package com.gm.wifi.intelligence.speed

/**
 * One step of a speed test: 3 carries the delay in ms, 5 the current and 6 the average speed in KB/s.
 */
class SpeedTestStepInfo {
    var stepType = 0
    var data = 0
}
