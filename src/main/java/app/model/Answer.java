/*
 * Abstract base for answer values: a type tag plus a self-copy.
 */
package app.model;

public abstract class Answer {
	public abstract ValueType getType();
	public abstract Answer copy();
}
