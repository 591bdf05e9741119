package unnamed

import java.util.concurrent.TimeUnit

/**
 *  Converts this nanosecond count with [convertToSeconds].
 */
public fun Long.nanoTimeToSeconds(): Double = convertToSeconds(TimeUnit.NANOSECONDS)

/**
 *  Converts this value from [timeUnit] to nanoseconds and passes it to [NanoDuration.create].
 */
public fun Double.convertToSeconds(timeUnit: TimeUnit) = NanoDuration.create(TimeUnitConverter.convert(this, timeUnit, TimeUnit.NANOSECONDS))

/**
 *  Converts this value from [timeUnit] in the same way as the Double variant.
 */
public fun Long.convertToSeconds(timeUnit: TimeUnit) = toDouble().convertToSeconds(timeUnit)
