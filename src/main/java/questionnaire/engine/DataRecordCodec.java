/*
 * Converts a questionnaire answer snapshot into an XML string and parses such XML back into a
 * snapshot. toXml walks the questions in order and writes one QuestionData element for each,
 * holding its category and a DataValue. The DataValue carries a type attribute naming the value
 * class, the shared answer fields, a type-specific ValueMember and an OptionDesc list. Parsing
 * runs the other way through a chain of readers: parseDataRecord, parseQuestionList,
 * parseQuestionItem, parseDataValue, then one reader per value class, each consuming exactly its
 * own element. The class has no fields, so the readers share only the parser and its position.
 */
package questionnaire.engine;

import android.util.Xml;

import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.AttentionValue;
import com.gardedex.datavalue.BooleanValue;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.DateValue;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.ImageValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.OptionDesc;
import com.gardedex.datavalue.RealValue;
import com.gardedex.datavalue.SetValue;
import com.gardedex.datavalue.SignValue;
import com.gardedex.datavalue.SortValue;
import com.gardedex.datavalue.StringValue;
import com.gardedex.datavalue.TimeValue;
import com.gardedex.service.RouteAction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import app.model.ValueType;
import questionnaire.answer.AnswerSnapshot;
import questionnaire.answer.QuestionItem;

/**
 * The writer and the readers must agree on element names, including the spellings QuestionCategray
 * and EndAcessQuestion, and on the date pattern. A tag renamed on one side only is silently
 * skipped by the readers, which match children by name and ignore unknown ones.
 */
public class DataRecordCodec {
	/**
	 * Maps a value type to the simple class name written as the DataValue type attribute.
	 * VectorOption shares EnumerationValue and VectorNum shares RealValue, so the attribute alone
	 * cannot tell those pairs apart. A type with no case here reaches the RuntimeException below.
	 */
	private static String toValueClassName(ValueType valueType){
			switch(valueType){
			case Enumeration:
			case VectorOption:
				return EnumerationValue.class.getSimpleName();
			case String:
				return StringValue.class.getSimpleName();
			case Sign:
				return SignValue.class.getSimpleName();
			case Integer:
				return IntegerValue.class.getSimpleName();
			case Real:
			case VectorNum:
				return RealValue.class.getSimpleName();
			case Set:
				return SetValue.class.getSimpleName();
			case Sort:
				return SortValue.class.getSimpleName();
			case Date:
				return DateValue.class.getSimpleName();
			case Time:
				return TimeValue.class.getSimpleName();
			case Image:
				return ImageValue.class.getSimpleName();
			case Attention:
				return AttentionValue.class.getSimpleName();
			case Boolean:
				return BooleanValue.class.getSimpleName();
			}
			throw new RuntimeException("解析 xml未定义的类型");
	}
	/**
	 * Inverse of toValueClassName for the reader: returns the ValueType constant name for a class
	 * name. It never returns VectorOption or VectorNum, so those values are read back through the
	 * Enumeration or Real branch, while the question's DataType attribute still records the
	 * original type.
	 */
	private String toValueTypeName(String valueClassName){
		if(valueClassName.equals(EnumerationValue.class.getSimpleName()))
		return ValueType.Enumeration.name();
		if(valueClassName.equals(StringValue.class.getSimpleName()))
		return ValueType.String.name();
		if(valueClassName.equals(IntegerValue.class.getSimpleName()))
		return ValueType.Integer.name();
		if(valueClassName.equals(SetValue.class.getSimpleName()))
		return ValueType.Set.name();
		if(valueClassName.equals(RealValue.class.getSimpleName()))
		return ValueType.Real.name();
		if(valueClassName.equals(DateValue.class.getSimpleName()))
		return ValueType.Date.name();
		if(valueClassName.equals(TimeValue.class.getSimpleName()))
		return ValueType.Time.name();
		if(valueClassName.equals(ImageValue.class.getSimpleName()))
		return ValueType.Image.name();
		if(valueClassName.equals(AttentionValue.class.getSimpleName()))
		return ValueType.Attention.name();
		if(valueClassName.equals(SignValue.class.getSimpleName()))
		return ValueType.Sign.name();
		if(valueClassName.equals(BooleanValue.class.getSimpleName()))
		return ValueType.Boolean.name();
		if(valueClassName.equals(SortValue.class.getSimpleName()))
		return ValueType.Sort.name();
		// A null here makes ValueType.valueOf in parseDataValue throw NullPointerException, which
		// parseDataRecord rewraps as an XmlPullParserException.
		return null;
	}
	/**
	 * Builds the whole document in memory with Android's Xml serializer and returns it as a
	 * String. Element order matches what the readers expect, although each reader matches children
	 * by name, not by position.
	 */
	public static String toXml(AnswerSnapshot dataRecord) throws IOException{
		StringWriter writer =new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		// <?xml version="1.0" encoding="utf-8"?>
		serializer.startDocument("utf-8", true);

		// Binds the prefix chfs to the XML Schema instance namespace before the root opens. The
		// binding is declared on DataRecord, and every DataValue type attribute is written as
		// chfs:type.
		serializer.setPrefix("chfs", "http://www.w3.org/2001/XMLSchema-instance");

		// <DataRecord>
		serializer.startTag(null, "DataRecord");
		// Puts xml:space="preserve" on the root so consumers keep whitespace inside text such as
		// Remark and string values.
		serializer.attribute("http://www.w3.org/XML/1998/namespace", "space", "preserve");

		// <Questions>
		serializer.startTag(null, "Questions");
		// The questions come back untyped, so each element is cast; anything other than a
		// QuestionItem throws ClassCastException.
		for (Object question : dataRecord.getQuestions()) {
			QuestionItem item = (QuestionItem) question;
			// <QuestionData Name="" DataType="Enumeration">
			serializer.startTag(null, "QuestionData");
			serializer.attribute(null, "Name", item.getName());
			// Holds the question's enum constant name, which parseQuestionItem restores with
			// ValueType.valueOf, so it must stay the exact constant name.
			serializer.attribute(null, "DataType", item.getDataType().name());

			serializer.startTag(null, "QuestionCategray");
			// Concatenating with an empty string gives the category's string form. The reader
			// passes that text to RouteAction.valueOf, so it has to equal a constant name.
			serializer.text(item.getCategory()+"");
			serializer.endTag(null, "QuestionCategray");

			serializer.startTag(null, "DataValue");
			// The type attribute comes from the value's own data type, while the ValueMember
			// switch below uses the question's DataType. The reader chooses its value class from
			// this attribute alone.
			serializer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", toValueClassName(item.getDataValue().getDataType()));
			// 公用
			serializer.startTag(null, "AnswerStatusMember");
			// The four shared fields are written for every value type, and each reader accepts
			// them by name in any order. AnswerStatusMember and AnswerSourceMember are enum names
			// that the readers restore with valueOf.
			serializer.text(item.getDataValue().getAnswerStatusMember().name());
			serializer.endTag(null, "AnswerStatusMember");

			serializer.startTag(null, "SpecialAnswerMember");
			serializer.text(item.getDataValue().getSpecialAnswerMember());
			serializer.endTag(null, "SpecialAnswerMember");

			serializer.startTag(null, "AnswerSourceMember");
			serializer.text(item.getDataValue().getAnswerSourceMember().name());
			serializer.endTag(null, "AnswerSourceMember");

			serializer.startTag(null, "Remark");
			// A null remark is written as an empty element, which the reader restores as an empty
			// string rather than null.
			serializer.text( item.getDataValue().getRemark()!=null?item.getDataValue().getRemark():"");
			serializer.endTag(null, "Remark");

			serializer.startTag(null, "ValueMember");
			// Switches on the question's DataType. A type with no case here, such as Attention,
			// leaves ValueMember empty.
			switch(item.getDataType()){
			case VectorOption:
				// VectorOption and Enumeration both write the EnumerationValue number as decimal
				// text, which parseEnumerationValue reads back with Integer.valueOf.
				serializer.text(String.valueOf(((EnumerationValue)item.getDataValue()).getValue()));
				break;
			case String:
				String value=((StringValue)item.getDataValue()).getValue();
				// A null string leaves ValueMember empty, so it reads back as an empty string, not
				// null.
				if(value!=null)
					serializer.text(value);
				break;
			case Sign:
				String sign=((SignValue)item.getDataValue()).getValue();
				if(sign!=null)
					serializer.text(sign);
				break;
			case Boolean:
				// Written as true or false. The reader uses Boolean.parseBoolean, which gives
				// false for any text other than true in any letter case.
				serializer.text(String.valueOf( ((BooleanValue)item.getDataValue()).getValue()));
				break;
			case Integer:
				// parseIntegerValue reads this text into a BigDecimal, so plain digits such as 42
				// parse, while text like null or an empty element throws NumberFormatException.
				serializer.text(String.valueOf(((IntegerValue)item.getDataValue()).getValue()));
				break;
			case Enumeration:
				serializer.text(String.valueOf(((EnumerationValue)item.getDataValue()).getValue()));
				break;
			case Real:
				// Real and VectorNum both write the RealValue's string form, which parseRealValue
				// turns back into a BigDecimal.
				serializer.text(String.valueOf(((RealValue)item.getDataValue()).getValue()));
				break;
			case VectorNum:
				serializer.text(String.valueOf(((RealValue)item.getDataValue()).getValue()));
				break;
			case Set:
				Integer[] setV=((SetValue)item.getDataValue()).getValue();
				// Each member becomes its own int child, in array order. For {3, 1, 2} the output
				// is three int elements 3, 1 and 2, which parseIntegerArray reads back in that
				// order. A null array leaves ValueMember empty and reads back as a zero-length
				// array.
				if(setV!=null){
					for (Integer integer : setV) {
					
						serializer.startTag(null, "int");
						serializer.text( integer.toString());
						serializer.endTag(null, "int");
						
					}
				}
				break;
			case Sort:
				Integer[] sortV=((SortValue)item.getDataValue()).getValue();
				// Sort writes the same int children as Set, so the stored order of items is
				// reproduced exactly on reading.
				if(sortV!=null){
					for (Integer integer : sortV) {
					
						serializer.startTag(null, "int");
						serializer.text( integer.toString());
						serializer.endTag(null, "int");
						
					}
				}
				break;
			case Date:
				Date date = ((DateValue)item.getDataValue()).getValue();
				// The pattern has no zone and no fraction of a second. The date is formatted in
				// the device's default time zone and milliseconds are dropped, so a round trip
				// truncates to whole seconds, and the parser must use the same zone to get the
				// same instant.
				serializer.text(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date));
				break;
			case Time:
				Date tdate = ((TimeValue)item.getDataValue()).getValue();
				// Time values use the same full date-and-time pattern as Date, so parseTimeValue
				// and parseDateValue read identical text.
				serializer.text(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(tdate));
				break;
			case Image:
				String images[]= ((ImageValue)item.getDataValue()).getValue();
				// Each image entry becomes a string child. A null array gives an empty
				// ValueMember, which reads back as a zero-length array.
				if(images!=null){
					for (String image : images) {
					
						serializer.startTag(null, "string");
						serializer.text( image);
						serializer.endTag(null, "string");
						
					}
				}
				
				break;
			}
			serializer.endTag(null, "ValueMember");
			// The OptionDesc wrapper is written for every value and is empty except for Set and
			// Sort. Readers for other value types ignore it, while parseSetValue and
			// parseSortValue hand it to parseOptionDescList.
			serializer.startTag(null, "OptionDesc");
			if(item.getDataType() ==ValueType.Set||item.getDataType() ==ValueType.Sort){
				// Both Set and Sort values are cast to SetValue to reach its public OptionDesc
				// list. Each entry becomes a nested OptionDesc with Code first, then Text.
				List<OptionDesc> list =((SetValue)item.getDataValue()).OptionDesc ;
				for (OptionDesc optionDesc : list) {
					// <OptionDesc>
					serializer.startTag(null, "OptionDesc");

					serializer.startTag(null, "Code");
					serializer.text(String.valueOf(optionDesc.Code));
					serializer.endTag(null, "Code");

					serializer.startTag(null, "Text");
					serializer.text(optionDesc.Text);
					serializer.endTag(null, "Text");
					// </OptionDesc>
					serializer.endTag(null, "OptionDesc");
				}
			}
			serializer.endTag(null, "OptionDesc");
			serializer.endTag(null, "DataValue");
			serializer.endTag(null, "QuestionData");
			
		}
		serializer.endTag(null, "Questions");

		serializer.startTag(null, "EndAcessQuestion");
		// A missing end-question is written as an empty element, so it reads back as an empty
		// string.
		String endAcessQuestion=dataRecord.endAccessQuestion != null ? dataRecord.endAccessQuestion : "";
		serializer.text(endAcessQuestion);
		serializer.endTag(null, "EndAcessQuestion");

		serializer.startTag(null, "Score");
		// Read back with new BigDecimal, so the string form must be a decimal number; for example,
		// 12.50 comes back as 12.50 with scale 2.
		serializer.text(dataRecord.score.toString());
		serializer.endTag(null, "Score");

		serializer.endTag(null, "DataRecord");
		serializer.endDocument();
		return writer.toString();
	}
	/**
	 * 根据xml字符串得到问卷数据实体
	 * @param xml
	 */
	public AnswerSnapshot parseDataRecord(String xml)throws XmlPullParserException{
		// Stays null only when the input has no start tag at all. The outer loop creates a fresh
		// snapshot at every start tag it sees, but only a DataRecord start tag fills one in.
		AnswerSnapshot dataRecord = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace processing on, getName reports local names, so prefixed names such as
		// chfs:type are seen as type with the prefix resolved.
		factory.setNamespaceAware(true);
		XmlPullParser pullParser = factory.newPullParser();
		try {
			// getBytes uses the platform default charset while the parser is told utf-8. On
			// Android the default is UTF-8, so the two agree there.
			pullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
			int eventType = pullParser.getEventType();
			// 如果不是文档结尾，继续查找
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获取标签名称
				String tagName = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 将问卷数据实体实例化
					dataRecord = new AnswerSnapshot();
					if ("DataRecord".equals(tagName)) {
						// Depth of DataRecord, normally 1 as the root. The loop reads events until
						// the END_TAG back at this depth, which is the DataRecord end tag, or
						// until the document ends. Nested end tags are deeper and do not stop it,
						// and each child reader leaves the parser on its own end tag, so the loop
						// resumes at the next sibling.
						int depth = pullParser.getDepth();
						int type ;
						// 向问卷数据实体中赋值
						while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
							// Text, whitespace and end tags are passed over and only start tags
							// are dispatched. An unknown element is not skipped as a whole, so its
							// children are also checked by name.
							if(type != XmlPullParser.START_TAG ) continue ;
							tagName = pullParser.getName();
							if ("Questions".equals(tagName)) {
								dataRecord.setQuestions(parseQuestionList(pullParser));
							} else if ("EndAcessQuestion".equals(tagName)){
								dataRecord.endAccessQuestion=pullParser.nextText();
							}else if ("Score".equals(tagName)){
								// An empty or non-numeric Score throws NumberFormatException,
								// which the catch below rewraps.
								dataRecord.score=new BigDecimal(pullParser.nextText());
							}
							
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = null;
					break;
				default:
					break;
				}
				// 向下移动
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure is printed and rethrown as an XmlPullParserException carrying the
			// parser position and the original cause. This covers NumberFormatException,
			// IllegalArgumentException from an unknown enum name and ParseException from a date.
			// An XmlPullParserException raised inside is wrapped a second time.
			throw new XmlPullParserException(e.toString(), pullParser, e);
		}
		return dataRecord;
	}
	/**
	 * Called with the parser on the Questions start tag. It collects a QuestionItem for each
	 * QuestionData start tag until the Questions end tag and returns them in document order as a
	 * raw list. An empty Questions element gives an empty list, not null.
	 */
	@SuppressWarnings("rawtypes")
	private List parseQuestionList(XmlPullParser pullParser) throws IOException, ParseException, XmlPullParserException {
		int depth = pullParser.getDepth();
		int type ;
		List list = new ArrayList();
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			if ("QuestionData".equals(pullParser.getName())) {
				QuestionItem question = parseQuestionItem(pullParser);
				list.add(question);
			}
		}
		return list;
	}
	/**
	 * Called on a QuestionData start tag. It fills a new QuestionItem from the attributes, then
	 * scans the children for DataValue and QuestionCategray, returning once the QuestionData end
	 * tag is reached.
	 */
	@SuppressWarnings("rawtypes")
	private QuestionItem parseQuestionItem(XmlPullParser pullParser)
			throws IOException, ParseException, XmlPullParserException {
		QuestionItem question;
		int depth = pullParser.getDepth();
		// 标签类型
		int type ;
		question = new QuestionItem();
		// Attributes can only be read while the parser sits on the start tag, so they are taken
		// before the child loop moves on. A missing DataType attribute makes ValueType.valueOf
		// throw NullPointerException.
		question.setName(pullParser.getAttributeValue(null, "Name"));
		question.setDataType(ValueType.valueOf(
				pullParser.getAttributeValue(null, "DataType")));
		String tagName="";
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("DataValue".equals(tagName)) {
				question.setDataValue(parseDataValue(pullParser));
				}else if ("QuestionCategray".equals(tagName)){
					question.setCategory(RouteAction.valueOf(pullParser.nextText()));
				}
			}
		return question;
	}
	/**
	 * Called on a DataValue start tag. It picks the value reader from the type attribute, mapped
	 * through toValueTypeName, and the chosen reader leaves the parser on the DataValue end tag.
	 * For example, chfs:type="SetValue" maps to Set and runs parseSetValue.
	 */
	@SuppressWarnings("rawtypes")
	private DataValue parseDataValue(XmlPullParser pullParser)
			throws IOException, ParseException, XmlPullParserException {
		// The attribute must be read here, before any reader calls next() and moves off the start
		// tag.
		String type =  pullParser.getAttributeValue(null, "type");
		type = toValueTypeName(type);
		switch (ValueType.valueOf(type)) {
		case Enumeration:
		case VectorOption:
			return parseEnumerationValue(pullParser);
		case String:
			return parseStringValue(pullParser);
		case Sign:
			return parseSignValue(pullParser);
		case Integer:
			return parseIntegerValue(pullParser);
		case Real:
		case VectorNum:
			return parseRealValue(pullParser);
		case Set:
			return parseSetValue(pullParser);
		case Sort:
			return parseSortValue(pullParser);
		case Date:
			return parseDateValue(pullParser);
		case Time:
			return parseTimeValue(pullParser);
		case Image:
			return parseImageValue(pullParser);
		case Attention:
			return parseAttentionValue(pullParser);
		case Boolean:
			return parseBooleanValue(pullParser);
		default:
			// Any ValueType constant without a case above returns null, which parseQuestionItem
			// then stores as the question's value.
			return null;
		}
	}
	/**
	 * Reads the children of a DataValue of type SignValue: the four shared fields, plus
	 * ValueMember as raw text. Absent fields keep SignValue's initial values, and a repeated child
	 * overwrites the earlier one.
	 */
	public SignValue parseSignValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		SignValue vlaue = new SignValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				// valueOf needs the exact constant name; any other text throws
				// IllegalArgumentException.
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				// nextText leaves the parser on the ValueMember end tag, which is deeper than
				// DataValue, so the loop keeps going.
				vlaue.setValueMember(pullParser.nextText());
				}
		}
		return vlaue;
	}
	
	/**
	 * Reads only the four shared fields. There is no ValueMember branch, so that child, empty as
	 * toXml writes it, is passed over.
	 */
	private AttentionValue parseAttentionValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		AttentionValue vlaue = new AttentionValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}
		}
		return vlaue;
	}
	
	
	
	/**
	 * Uses the same loop as parseSignValue. ValueMember text is stored as it is, and an empty
	 * element gives an empty string.
	 */
	public StringValue parseStringValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		StringValue vlaue = new StringValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(pullParser.nextText());
			}
		}
		return vlaue;
	}

	/**
	 * ValueMember goes through Boolean.parseBoolean, so true in any letter case gives true, and
	 * any other text, including empty, gives false without an error.
	 */
	public BooleanValue parseBooleanValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		BooleanValue vlaue = new BooleanValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(Boolean.parseBoolean(pullParser.nextText()));
			}
		}
		return vlaue;
	}

	/**
	 * Serves both Enumeration and VectorOption values. ValueMember must be a decimal integer
	 * within int range, such as 3, or Integer.valueOf throws NumberFormatException.
	 */
	public EnumerationValue parseEnumerationValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		EnumerationValue vlaue = new EnumerationValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(Integer.valueOf(pullParser.nextText()));
			}
		}
		return vlaue;
	}

	/**
	 * ValueMember is parsed as a BigDecimal rather than an int, so any decimal text, for example
	 * 42 or 4.2E+1, is accepted.
	 */
	private IntegerValue parseIntegerValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		IntegerValue vlaue = new IntegerValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(new BigDecimal(pullParser.nextText()));
			}
		}
		return vlaue;
	}

	/**
	 * Serves both Real and VectorNum values. The BigDecimal keeps the written scale, so 1.50 stays
	 * distinct from 1.5.
	 */
	private RealValue parseRealValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		RealValue vlaue = new RealValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(new BigDecimal(pullParser.nextText()));
			}
		}
		return vlaue;
	}

	/**
	 * ValueMember is parsed with the same pattern toXml writes, in the default time zone, and text
	 * in any other layout throws ParseException. A fresh formatter on each call means no
	 * SimpleDateFormat instance is shared between threads.
	 */
	private DateValue parseDateValue(XmlPullParser pullParser) throws IOException, ParseException, XmlPullParserException {
		DateValue vlaue = new DateValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				String dateStr = pullParser.nextText();
				vlaue.setValueMember(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateStr));
			}
		}
		return vlaue;
	}
	
	/**
	 * Identical to parseDateValue, including the full date-and-time pattern, but fills a
	 * TimeValue.
	 */
	private TimeValue parseTimeValue(XmlPullParser pullParser) throws IOException, ParseException, XmlPullParserException {
		TimeValue vlaue = new TimeValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				String dateStr = pullParser.nextText();
				vlaue.setValueMember(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateStr));
			}
		}
		return vlaue;
	}
	
	/**
	 * Besides the shared fields, a Set reads ValueMember through parseIntegerArray and the outer
	 * OptionDesc wrapper through parseOptionDescList.
	 */
	@SuppressWarnings("rawtypes")
	private SetValue parseSetValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		SetValue vlaue = new SetValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(parseIntegerArray(pullParser));
			}else if ("OptionDesc".equals(tagName)) {
				// parseOptionDescList consumes the wrapper through its end tag, so the nested
				// OptionDesc entries never reach this loop and cannot be matched twice.
				vlaue.OptionDesc = (List<OptionDesc>) (parseOptionDescList(pullParser));
			}
		}
		return vlaue;
	}
	/**
	 * Same structure as parseSetValue, but fills a SortValue; the int order in ValueMember is kept
	 * as written.
	 */
	@SuppressWarnings("rawtypes")
	private SortValue parseSortValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		SortValue vlaue = new SortValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(parseIntegerArray(pullParser));
			}else if ("OptionDesc".equals(tagName)) {
				vlaue.OptionDesc = (List<OptionDesc>) (parseOptionDescList(pullParser));
			}
		
		}
		return vlaue;
	}
	/**
	 * ValueMember holds string children, which parseStringArray reads in document order.
	 */
	private ImageValue parseImageValue(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		ImageValue vlaue = new ImageValue();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("AnswerStatusMember".equals(tagName)) {
				vlaue.setAnswerStatusMember(AnswerStatus.valueOf(pullParser.nextText()));
			} else if ("SpecialAnswerMember".equals(tagName)) {
				vlaue.setSpecialAnswerMember(pullParser.nextText());
			} else if ("AnswerSourceMember".equals(tagName)) {
				vlaue.setAnswerSourceMember(AnswerSource.valueOf(pullParser.nextText()));
			} else if ("Remark".equals(tagName)) {
				vlaue.setRemark(pullParser.nextText());
			}else if ("ValueMember".equals(tagName)) {
				vlaue.setValueMember(parseStringArray(pullParser));
			}
		
		}
		return vlaue;
	}
	/**
	 * Called on the outer OptionDesc wrapper. It returns one OptionDesc per nested entry, in
	 * document order, and an empty list when the wrapper is empty, as it is for values other than
	 * Set and Sort.
	 */
	@SuppressWarnings("rawtypes")
	private List parseOptionDescList(XmlPullParser pullParser)
			throws IOException, XmlPullParserException {
		int depth = pullParser.getDepth();
		int type ;
		List list = new ArrayList();
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			// The entries have the same name as the wrapper but sit one level deeper. The
			// wrapper's own start tag was consumed before this loop, so only entries match here.
			if(pullParser.getName().equals("OptionDesc")){
				list.add(parseOptionDesc(pullParser));
				}
				}
		return list;
	}
	/**
	 * 解析OptionDesc
	 */
	private OptionDesc parseOptionDesc(XmlPullParser pullParser)
			throws IOException, XmlPullParserException {
		// Code and Text may come in either order, and a missing child leaves that field at its
		// initial value. A non-numeric Code throws NumberFormatException.
		OptionDesc optionDesc = new OptionDesc();
		int depth = pullParser.getDepth();
		int type ;
		String tagName;
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			tagName = pullParser.getName();
			if ("Text".equals(tagName)) {
				optionDesc.Text = pullParser.nextText();
			} else if ("Code".equals(tagName)) {
				optionDesc.Code = Integer.parseInt(pullParser.nextText());
			} 
		}
		return optionDesc;
	}
	/**
	 * Called on a ValueMember start tag. It collects each int child in order until the ValueMember
	 * end tag and returns an array of exactly that size, zero-length when there are none, never
	 * null. For example, int children 5 and 2 give [5, 2].
	 */
	private Integer[] parseIntegerArray(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		int depth = pullParser.getDepth();
		int type ;
		List<Integer> list = new ArrayList<Integer>();
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			if(pullParser.getName().equals("int")){
				list.add(( Integer.valueOf(pullParser.nextText())));
			}
		}
		return list.toArray(new Integer[list.size()]);
	}
	/**
	 * Same pattern for string children, returning a zero-length array when there are none. An
	 * empty string child becomes an empty-string entry.
	 */
	private String[] parseStringArray(XmlPullParser pullParser) throws IOException, XmlPullParserException {
		int depth = pullParser.getDepth();
		int type ;
		List<String> list = new ArrayList<String>();
		while( ((type = pullParser.next()) != XmlPullParser.END_TAG || pullParser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT ) {
			if(type != XmlPullParser.START_TAG ) continue ;
			if(pullParser.getName().equals("string")){
				list.add(String.valueOf(pullParser.nextText()));
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
