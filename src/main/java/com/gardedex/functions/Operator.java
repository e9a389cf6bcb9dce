/*
 * Enumerates operator kinds as constants, covering arithmetic, comparison, logical and
 * set-membership operators.
 */
package com.gardedex.functions;

public enum Operator {
	None,
	Eq,
	FEq,
	AEq,
	REq,
	MEq,
	SEq,
	DEq,
	Ternary,
	Plus,//+
	PlusAssign,
	Minus,//-
	MinusAssign,
	Mult,//*
	Divide,///
	Module,///取模
	BoolNot,//!
	AMp,//&
	BitwiseOr,//|
	Caret,
	Parameter,
	EqualValue,
	NotEqualValue,
	And,
	Or,
	Not,
	Less,
	LessEqual,
	Greater,
	GreaterEqual,
	InSet
}
