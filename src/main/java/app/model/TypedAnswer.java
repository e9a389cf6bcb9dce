/*
 * Abstract layer under Answer that adds no members of its own.
 */
package app.model;

public abstract class TypedAnswer extends Answer {
}
