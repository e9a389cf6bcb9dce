/*
 * Read-only view of a range end: its kind and numeric value.
 */
package app.model;

import java.math.BigDecimal;

public interface Limit
{
    public LimitKind getKind();
    public BigDecimal getValue();
}
