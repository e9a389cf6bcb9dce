/*
 * Builds a typed expression from a raw value for a given question type, and leaves create, which
 * works from an expression collection, to subclasses. convert maps the question type to a data
 * type through a fixed table and always passes the value on to convertValue. convertValue reads
 * the value's toString text and builds the matching expression class. Unknown types, unparsable
 * text and null values all surface as RuntimeException.
 */
package com.gardedex.functions;

import com.gardedex.datavalue.Convert;
import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.DateExpression;
import com.gardedex.expressions.EnumerationExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.ImageExpression;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TimeExpression;
import com.gardedex.expressions.TypedExpression;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.questiontype.QuestionType;

/**
 * @desc 值工厂
 */
public abstract class ValueFactory2 {

	private final static Map typeMap = new HashMap() {
		{
			// Grade shares Integer, DbGet shares Set and Sign shares String, so these pairs
			// convert the same way.
			put(QuestionType.Boolean, DataType.Boolean);//布尔
			put(QuestionType.Date, DataType.Date);//日期
			put(QuestionType.DbGet, DataType.Set);
			put(QuestionType.Float, DataType.Real);// 浮点类型
			put(QuestionType.Grade, DataType.Integer);//分级选项
			put(QuestionType.Image, DataType.Image);//图像
			put(QuestionType.Integer, DataType.Integer);//整型
			put(QuestionType.Radio, DataType.Enumeration);//单选组
			put(QuestionType.Set, DataType.Set);//多选组
			put(QuestionType.Sign, DataType.String);//签名
			put(QuestionType.Sort, DataType.Sort);//排序组
			put(QuestionType.String, DataType.String);//文本
			put(QuestionType.Time, DataType.Time);//时间
			put(QuestionType.VectorNum, DataType.VectorNum);//数据集合
			put(QuestionType.VectorOption, DataType.VectorOption);

		}
	};

	public static TypedExpression convert(Object value, QuestionType toType) {
		DataType type = (DataType) typeMap.get(toType);
		//类型不存在
		if (type == null) {
			throw new RuntimeException("无法转换的值类型" + toType);
		}
		// Unlike ExpressionFactory.convert there is no same-type shortcut, so the value is always
		// rebuilt from its text.
		return convertValue(value, type);
	}

	/**
	 * 静态,转化数据 
	 */
	private static TypedExpression convertValue(Object value, DataType type) {
		// The catch below rewraps everything thrown in this block, including the date and time
		// errors, into a message starting with 转换异常.
		try {
			switch (type) {
			case Boolean: return new BooleanExpression(Boolean.parseBoolean(value.toString()));
			case Integer: 
			// Decimal text fails Long.parseLong, while Real accepts it through the BigDecimal
			// string constructor.
			case VectorNum: return new IntegerExpression(new BigDecimal(Long.parseLong(value.toString())));
			case Real: return new RealExpression(new BigDecimal(value.toString()));
			case String: return new StringExpression(value.toString());
			case Image: return new ImageExpression(Convert.ToImage(value.toString()));
			case Date: {
				String dateString = value.toString();
				// The digit-run count selects the pattern: one gives yyyy, three gives yyyy-MM-dd
				// and six gives full seconds. Counts of four or above six keep the current time
				// from new Date().
				String[] dateArr = Pattern.compile("[^0-9]+").split(dateString);
				SimpleDateFormat sdf = null;
				Date date = new Date();
				try {
					if(dateArr.length==1) {
						sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
					}else if(dateArr.length==2) {
						sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
					}else if(dateArr.length==3) {
						sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					}else if(dateArr.length==5) {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					}else if(dateArr.length==6) {
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					}
					if(sdf != null) {
						date = sdf.parse(dateString);
					}
				} catch (ParseException e) {
					throw new RuntimeException(value.toString()+":无法转换时间");
				}
				return new DateExpression(date);
			}
			case Time: {
				String timeString = value.toString();
				// One, two or three runs select HH, HH:mm or HH:mm:ss; 08:15:30 has three runs.
				// Any other count keeps the current time.
				String[] timeArr = Pattern.compile("[^0-9]+").split(timeString);
				SimpleDateFormat sdf = null;
				Date date = new Date();
				try {
					if(timeArr.length==1) {
						sdf = new SimpleDateFormat("HH", Locale.getDefault());
					}else if(timeArr.length==2) {
						sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
					}else if(timeArr.length==3) {
						sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
					}
					if(sdf != null) {
						date = sdf.parse(timeString);
					}
				} catch (ParseException e) {
					throw new RuntimeException(timeString+":无法转换时间");
				}
				return new TimeExpression(date);
			}
			case Enumeration: 
			// Integer.parseInt needs bare int text here.
			case VectorOption: return new EnumerationExpression(Integer.parseInt(value.toString()));
				//数据集合、排序项目转换
			case Set:
			case Sort:{
				// A value such as 2-5 becomes {2, 5}. Empty text or a doubled hyphen gives an
				// empty part, and that parse failure is wrapped by the outer catch.
				String[] arr = value.toString().split("-");

				Integer[] values = new Integer[arr.length];
				for(int i=0;i<arr.length;i++){
					values[i]=Integer.parseInt(arr[i]);
				}
				return new SetExpression(values,null);
			}
			default: break;
			}
		} catch (Exception e) {
			throw new RuntimeException("转换异常" + e);
		}
		throw new RuntimeException("无法转换的表达式！");
	}

	/**
	 * Subclasses turn a question type and its parameter collection into an expression.
	 */
	public abstract TypedExpression create(QuestionType functionType,ExpressionCollection parameters);
}
