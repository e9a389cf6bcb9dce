/*
 * Package-private callback whose single method receives one untyped value and returns nothing.
 */
package questionnaire.engine;

interface Callback2 { void accept(Object value);}
