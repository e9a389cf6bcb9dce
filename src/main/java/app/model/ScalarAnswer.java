/*
 * Abstract layer between TypedAnswer and the scalar answer kinds.
 */
package app.model;

public abstract class ScalarAnswer extends TypedAnswer {

}
