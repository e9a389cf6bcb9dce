/*
 * Typed answer contract for integer answers, held as BigDecimal rather than int.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;

public interface IIntegerValue extends IDataValue1<BigDecimal> {
}
