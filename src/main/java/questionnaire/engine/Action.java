/*
 * Package-private callback whose single method takes no arguments and returns nothing.
 */
package questionnaire.engine;

interface Action {
    void execute();
}
