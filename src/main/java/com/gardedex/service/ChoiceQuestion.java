/*
 * Abstract Question subtype with no members; SingleChoice extends it.
 */
package com.gardedex.service;

abstract public class ChoiceQuestion extends Question{
}
