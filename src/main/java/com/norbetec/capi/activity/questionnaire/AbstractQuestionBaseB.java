/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.norbetec.capi.activity.questionnaire;

public abstract class AbstractQuestionBaseB {
}
