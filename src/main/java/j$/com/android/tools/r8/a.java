/*
 * Static helpers that share no state and can be called in any order. Three pair two primitive
 * consumers into a new object. One fills standalone month-name tables for a locale. Others do
 * overflow-checked or floor-rounded long arithmetic, build null-rejecting immutable entries and
 * lists, or set a field once through Unsafe compare-and-swap.
 */
package j$.com.android.tools.r8;

import j$.time.format.D;
import j$.util.Objects;
import j$.util.function.b;
import j$.util.function.e;
import j$.util.function.f;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.LongConsumer;

import sun.misc.Unsafe;

public abstract class a {
  /**
   * Only the second consumer is null-checked before construction; b and c follow the same pattern.
   */
  public static b a(DoubleConsumer a, DoubleConsumer b) {
    Objects.requireNonNull(b);
    return new b(a, b);
  }

  public static e b(IntConsumer a, IntConsumer b) {
    Objects.requireNonNull(b);
    return new e(a, b);
  }

  public static f c(LongConsumer a, LongConsumer b) {
    Objects.requireNonNull(b);
    return new f(a, b);
  }

  // Fills full, narrow and short standalone month names for the locale
  public static void d(HashMap map, DateFormatSymbols symbols, Locale locale) {
    // Keys 1 to l - 1 get real names and key l gets empty strings.
    int l = symbols.getMonths().length;

    Map<Long, String> full = new LinkedHashMap<>();
    Map<Long, String> narrow = new LinkedHashMap<>();
    Map<Long, String> shortMonth = new LinkedHashMap<>();
    // Day 0 of calendar month i is the last day of month i - 1, so i = 1 names January
    for (int month = 1; month < l; month++) {
      // A fresh UTC zone, format and calendar are made for each month, so the calendar date and
      // its formatting agree on the zone.
      TimeZone fullZone = TimeZone.getTimeZone("UTC");
      DateFormat fullFormat = new SimpleDateFormat("LLLL", locale);
      fullFormat.setTimeZone(fullZone);
      Calendar fullCal = Calendar.getInstance(fullZone);
      fullCal.set(0, month, 0);
      String fullName = fullFormat.format(fullCal.getTime());
      full.put((long) month, fullName);
      narrow.put(
          (long) month, fullName.substring(0, Character.charCount(fullName.codePointAt(0))));
      TimeZone shortZone = TimeZone.getTimeZone("UTC");
      DateFormat shortFormat = new SimpleDateFormat("LLL", locale);
      shortFormat.setTimeZone(shortZone);
      Calendar shortCal = Calendar.getInstance(shortZone);
      shortCal.set(0, month, 0);
      String shortName = shortFormat.format(shortCal.getTime());
      shortMonth.put((long) month, shortName);
    }
    // When the symbols report no months, the map is left untouched.
    if (l > 0) {
      full.put((long) l, "");
      narrow.put((long) l, "");
      shortMonth.put((long) l, "");
      map.put(D.FULL_STANDALONE, full);
      map.put(D.NARROW_STANDALONE, narrow);
      map.put(D.SHORT_STANDALONE, shortMonth);
    }
  }

  // Backport of Math.toIntExact()
  public static int e(long value) {
    // The cast keeps the low 32 bits, and comparing back catches loss: 2^31 becomes -2^31 and
    // differs.
    int result = (int) value;
    if (value != result) {
      throw new ArithmeticException();
    } else {
      return result;
    }
  }

  // Backport of Math.addExact()
  public static long f(long x, long y) {
    long r = x + y;
    // Overflow iff both arguments have the opposite sign of the result
    if (((x ^ r) & (y ^ r)) < 0) {
      throw new ArithmeticException();
    }
    return r;
  }

  /**
   * Both key and value must be non-null.
   */
  public static AbstractMap.SimpleImmutableEntry g(String k, String v) {
    return new AbstractMap.SimpleImmutableEntry<>(Objects.requireNonNull(k),
        Objects.requireNonNull(v));
  }

  /**
   * Elements are null-checked while copying, so a null throws before any list is returned; the
   * result is read-only.
   */
  public static List h(Object[] elements) {
    List list = new ArrayList(elements.length);
    for (Object o : elements) {
      list.add(Objects.requireNonNull(o));
    }
    return Collections.unmodifiableList(list);
  }

  // Sets the field to value only while it is still null
  public static boolean i(Unsafe unsafe, Object holder, long offset,
      Object value) {
    while (true) {
      // The loop retries only while the swap fails yet the field still reads null, and returns
      // false once a non-null value is seen.
      if (unsafe.compareAndSwapObject(holder, offset, null, value)) {
        return true;
      }
      if (unsafe.getObject(holder, offset) != null) {
        return false;
      }
    }
  }

  // Backport of Math.floorMod()
  public static long j(long x, long y) {
    final long r = x % y;
    // For j(-7, 3), r = -1 is nonzero and the signs differ, so 3 is added and the result is 2.
    return r == 0 ? 0 : ((x ^ y) >> 63) == 0 ? r : r + y;
  }

  // Backport of Math.floorDiv()
  public static long k(long x, long y) {
    final long q = x / y;
    // For k(-7, 3), q = -2 with a nonzero remainder and differing signs, so the result is -3.
    return x - y * q == 0 ? q : ((x ^ y) >> 63) == 0 ? q : (q - 1);
  }

  // Backport of Math.multiplyExact()
  public static long l(long x, long y) {
    // The four counts bound the product's width: above 65 it surely fits, and below 64 it surely
    // overflows.
    int leadingZeroes = Long.numberOfLeadingZeros(x);
    leadingZeroes += Long.numberOfLeadingZeros(~x);
    leadingZeroes += Long.numberOfLeadingZeros(y);
    leadingZeroes += Long.numberOfLeadingZeros(~y);
    if (leadingZeroes > Long.SIZE + 1) {
      return x * y;
    }
    long r = x * y;
    // A negative x times Long.MIN_VALUE is rejected on its own, because for x = -1 the product
    // wraps to Long.MIN_VALUE and r / x == y would still pass.
    if ((leadingZeroes >= Long.SIZE) && (x >= 0 | y != Long.MIN_VALUE)
        & (x == 0 || (r / x == y))) {
      return r;
    }
    throw new ArithmeticException();
  }

  // Backport of Math.subtractExact()
  public static long m(long x, long y) {
    long r = x - y;
    // Overflow iff the arguments have different signs and
    // the sign of the result is different from the sign of x
    if (((x ^ y) & (x ^ r)) < 0) {
      throw new ArithmeticException();
    }
    return r;
  }
}
