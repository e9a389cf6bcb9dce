package com.gardedex.service;

/**
 * Flags a question or option set carries in its OtherwiseAnswers (the parser reads the names):
 * EMPTY allows an empty answer, NA not applicable, OUTPUT exports the answer, PRIVATE, ZHUGUAN
 * marks a subjective question.
 */
public enum OtherwiseAnswer {
    EMPTY, NA, OUTPUT, PRIVATE, ZHUGUAN
}
