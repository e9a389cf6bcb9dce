package questionnaire.engine;

import android.content.Context;
import android.text.TextUtils;
import database.CategoryOption;
import app.database.SectionExtendDao;
import app.device.ListUtils;
import app.device.ToastUtils;
import model.Answer;
import app.model.BooleanValue2;
import app.model.ChoiceOption;
import app.model.EnumerationValue2;
import app.model.Interval;
import app.model.LimitKind;
import app.model.LimitValue;
import app.model.NumberVectorValue;
import app.model.OptionVectorValue;
import app.model.Precision;
import app.model.PrecisionKind;
import app.model.SetValue2;
import app.model.SignValue2;
import app.model.SortValue2;
import app.questiontype.AnswerState;
import app.questiontype.FlowNode;
import app.questiontype.ParamSet;
import app.questiontype.Paging;
import questiontype.Question;
import app.questiontype.QuestionType;
import app.questiontype.ResultCode;
import app.questiontype.SequenceState;
import app.questiontype.Snapshot;
import app.questiontype.TextBlock;
import app.questiontype.Ticket;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.AnswerItem;
import com.gardedex.bean.model.AnswerValues;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.bean.model.TimeUse;
import com.gardedex.bean.model.TimeUseInfo;
import com.gardedex.bean.other.TempRefQuestion;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.AnswerValidateStatus;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.SetValue;
import com.gardedex.expressions.StringExpression;
import com.gardedex.service.AnswerSpec;
import com.gardedex.service.CategoryNode;
import com.gardedex.service.ElementType2;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.OptionSet;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.QuestionOption;
import com.gardedex.service.SectionContent;
import com.gardedex.service.Statement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//答题引擎
public class QuestionnaireEngine {
	/**
	 * Static, so every engine shares it. Each new engine replaces it in its constructor, which
	 * leaves any older engine looking at the new map.
	 */
	public static HashMap questionsByName = new LinkedHashMap();
	public static HashMap sessionSnapshots = new HashMap();
	/**
	 * Static as well, and reset by each constructor in the same way as questionsByName.
	 */
	public static HashMap localsByName = new HashMap();
	/**
	 * Sentinel multiplicity meaning no limit. Option questions whose multiplicity differs from it
	 * get a precision from it.
	 */
	static int noMultiplicity = -1;
	static String defaultBound = "-1";
	private SectionContent questionnaire;
	private QuestionnaireParser definition;
	private String currentKey;
	private com.gardedex.service.AnswerValidator answerSink;
	private Question2 currentQuestion;
	private Question2 headQuestion;
	Stack history;
	private CategoryOption dataSource;
	private com.gardedex.service.Comparison controller;
	private String lastQuestionName;
	private List resultList;
	private com.gardedex.audit.HasUuid auditor;
	public  DataExtend dataExtend;
	private String userName;
	private TimeUse currentTimeUse;
	private String currentAnswerText;
	private EmTimeUseType timeUseType;
	private FlowNode currentNode;
	private BigDecimal score;
	private boolean hasScore;
	private HashSet changedQuestions = new HashSet();
	
	private List sectionIds = new ArrayList();
	private boolean completed = false;
	
	private Snapshot currentSection = null;
	
	private SequenceState currentHeader = null;
	
	private int currentIndex = -1;
	
	private final Object lock = new Object();
	private List answerList = new ArrayList();
	private ExtendCounter counter = new ExtendCounter();
	private HashMap changedAnswers = new HashMap();
	private List outputNames = new ArrayList();
	private HashMap answerMap = new HashMap();
	private HashMap answerCache2 = new HashMap();
	private boolean active = true;
	public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
	private long lastActiveMillis = 0;
	private int countLimit = 0;
	
	private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
	private UUID currentGuid = emptyGuid;
	private final HashMap answered = new HashMap();
	private final HashMap answerCache = new HashMap();
	private final List confirmMessages = new ArrayList();
	private Map pageStates = new HashMap();
	boolean loaded = false;
	private Ticket currentPage = null;
	TextBlock paramSet = new TextBlock();
	private final HashMap questionCache = new HashMap();
	private final HashMap resultCache = new HashMap();
	private List auditQuestions = new ArrayList();
	HashMap publicMap = new HashMap();
	private UUID currentGuid2 = emptyGuid;
	private String jumpName = "";
	private final Map otherwiseOptions = new HashMap();
	private boolean hasRule = false;
	public boolean isAuditMode = false;
	private HashMap clonedOptionSets = new HashMap();
	private HashMap originalOptionSets = new HashMap();
	private String cacheKey = "";
	private int blockIndex = 0;
	private List timeUses = new ArrayList();
	private int nestingLevel = 0;
	private final Object lock2 = new Object();
	String parameters = "";
	String extraParameters = "";
	int questionCounter = 0;
	ArrayList backStack = new ArrayList();
	Random random = new Random();
	private Context context;
	private String questionnaireId;
	private SectionExtendDao dataSource2;
	private final String questionnaireId2;
	private UUID currentPageId;
	private AuditCallback callback;

	public QuestionnaireEngine(Context context, String questionnaireId, AuditCallback callback, String questionnaireId2) {
		this.context = context;
		this.questionnaireId = questionnaireId;
		this.dataSource2 = new SectionExtendDao(context);
		// Creating an engine discards the name lookups of any engine built before it.
		questionsByName = new LinkedHashMap();
		localsByName = new HashMap();
		this.questionnaireId2 = questionnaireId2;
		this.currentPageId = emptyGuid;
		this.callback = callback;
        // A failure here is only shown as a toast. The engine is still constructed, so callers
        // cannot tell that it failed.
        try {
            savePrimaryKeys();
        }catch (Exception e){
        	ToastUtils.showToast(context, e.toString());
        }
	}
    
	/**
	 * 为变量赋值
	 *
	 */
	private void assignAnswer(LocalVariable refQuestion, com.gardedex.expressions.TypedExpression exp, BigDecimal value) {
		// The expression result is turned into text formatted for the variable's value type before
		// assigning. The source is then marked as Assign so it can be told apart from a typed
		// answer.
		String val = formatAnswerValue(refQuestion.getValueType(), exp.getValue2().toString());
		refQuestion.getDataValue().Assign(val) ;
		refQuestion.getDataValue().setAnswerSource(AnswerSource.Assign);
	}

	//循环分组中的题目以 前缀_原始名 作为标识
	private void resolveTimeUseIdentify(Question2 question) {
        // Outside a repeated section, the plain name is the identity.
        question.TimeUseIdentify = question.getName();
         if (question.getBelongsSection() != null && question.getBelongsSection().repeatInfo != null) {
			// Only the leading "prefix[index]" part is matched. For example, name "loop[2]" with
			// raw name "age" gives "loop_age". A name without the bracket stays unchanged.
			Pattern r = Pattern.compile("^([a-zA-Z0-9_]*)\\[[0-9]*\\]");
			Matcher m = r.matcher(question.getName());
			if (m.find()) {
                question.TimeUseIdentify = m.group(1) + "_" + question.getRawName();
			}
		}
	}

	private boolean hasMatchingAnswer(List list) {
		return ListUtils.allMatch(list, o -> isQuestionPassed(this, (Question2) o)) ;
	}

	//选项答案未通过计数校验时标记为需核实
	private void verifyChoiceAnswer(Question2 question) {
		// Answers that are already erroneous, special or flagged for checking are left as they
		// are. This keeps an existing status from being overwritten.
		if (question.getValidateStatus() == AnswerState.Erroneous || question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer || question.getValidateStatus()==AnswerState.NeedVerify){
            return;
        }
		int[] answers = null;
		List options = null;
		// Radio and vector-option answers are a single code. Set and sort answers are a list of
		// codes. Any other type leaves answers null and is never flagged.
		if (question.getType().getTypeName() == QuestionType.Radio) {
          EnumerationValue2 value2=(EnumerationValue2)question.getValueType();
			int code = ((EnumerationValue) question.getDataValue()).getValue();
			answers = new int[]{code};
			options = value2.getItems();
		} else if (question.getType().getTypeName() == QuestionType.VectorOption) {
			OptionVectorValue value2=(OptionVectorValue)question.getValueType();
			int code = ((EnumerationValue) question.getDataValue()).getValue();
			answers = new int[]{code};
			options = value2.getOptions();
		} else if (question.getType().getTypeName() == QuestionType.Set) {
		 SetValue2 value2=(SetValue2)question.getValueType();
			int[] codes = org.apache.commons.lang3.a_2.a(((SetValue) question.getDataValue()).getValue());
			answers = codes;
			options = value2.getEnumeration().getItems();
		} else if (question.getType().getTypeName() == QuestionType.Sort) {
			SetValue2 value2=(SetValue2)question.getValueType();
			int[] codes = org.apache.commons.lang3.a_2.a(((SetValue) question.getDataValue()).getValue());
			answers = codes;
			options = value2.getEnumeration().getItems();
		}
		// Each code is checked against the option items, and the one-element array receives the
		// match count. A failed check only flags the answer for checking and does not clear it.
		if (answers != null && options != null && !countCodeMatches(options, answers, new int[1])) {
			question.setValidateStatus(AnswerState.NeedVerify);
		}
	}

	private void initPlainValueType(Question3 question) {
		SignValue2 valueInfo = new SignValue2();
		question.setValueType(valueInfo);
	}

	private Paging buildResultFromQuestions(List questions, com.gardedex.audit.SessionState direction) {
		ArrayList list = new ArrayList();
		for (Question2 q : (List<Question2>) questions) {
			Question item = buildQuestionItem(q);
			list.add(item);
		}
		// buildResult runs this callback only when the page is empty. An empty page therefore ends
		// the session and carries the cache key along when there is one.
		return buildResult(direction, list, questions, new Callback2(){
            @Override
            public void accept(Object o){
				applyResult((Paging)o);
			}

			public void applyResult(Paging result) {
				Snapshot snapshot = result.getSession();
				snapshot.setCode(ResultCode.End);
				if (!TextUtils.isEmpty(cacheKey)) {
					snapshot.setCacheKey(cacheKey);
				}
			}
		});
	}

	private void initRangeValueType(Question3 question) {
		NumberVectorValue max = new NumberVectorValue();
		question.setValueType(max);
		com.gardedex.expressions.TypedExpression addexp = ExpressionHelper.createExpression(question.getType().getLeftText(), question.getBelongsSection(), initInfo);
		com.gardedex.expressions.TypedExpression divexp = ExpressionHelper.createExpression(question.getType().getRightText(), question.getBelongsSection(), initInfo);
		// Left and right text are applied only when they evaluate correctly to a string. Otherwise
		// text or unit stays unset.
		if (addexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && addexp.getDataType() == com.gardedex.expressions.DataType.String)
			max.setText( (String) ((StringExpression) addexp).getStoredValue());
		if (divexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && divexp.getDataType() == com.gardedex.expressions.DataType.String)
			max.setUnit( (String) ((StringExpression) divexp).getStoredValue());
		// Despite the names, min holds the type's upper bound and becomes the interval's upper
		// limit, and max2 holds the lower bound.
		LimitValue min =new LimitValue();
		min.setKind(LimitKind.Number);
		min.setValue(new BigDecimal(question.getType().getUpperbound()));

		LimitValue max2 = new LimitValue();
		max2.setKind(LimitKind.Number);
		max2.setValue(new BigDecimal(question.getType().getLowerbound()));

		Interval range = new Interval();
		range.setUpper(min);
		range.setLower(max2);
		max.setRange(range);
	}

	/**
	 * 选项(代选项的题需有一个选项集)
	 */
	private void initOptionValueType(Question3 question) {
		// A sort value type is used for every option question. When no option set is found, the
		// enumeration stays empty and no separator is set.
		SetValue2 valueInfo = new SortValue2();
		EnumerationValue2 enumeration = new EnumerationValue2();
		OptionSet options = (OptionSet) definition.getOptions().get(question.getType().getName());
		if (options != null) {
			applyEnumerationOptions(question, options, enumeration);
			valueInfo.setSeparator(options.getName());
		}
		// Multiplicity becomes the number of digits of a numeric precision.
		if (question.getType().getMultiplicity() != noMultiplicity) {
            Precision pre= new Precision();
            pre.setKind(PrecisionKind.Number);
            pre.setDigits(question.getType().getMultiplicity()) ;
			valueInfo.setPrecision(pre);
		}

		valueInfo.setEnumeration(enumeration);
		question.setValueType(valueInfo);
	}

	private Answer createEmptyValueType(AnswerSpec question) {
		return new BooleanValue2();
	}

	private boolean containsQuestionNamed(List statements, String questionName) {
		boolean isExist=false;
		List declareStatements = statements;
		// Only CategoryNode statements are compared, by exact name, and the search stops at the
		// first match.
		for(Statement item:(List<Statement>)declareStatements){
			if (item instanceof CategoryNode){
				if(((CategoryNode)item).Name.equals(questionName)){
					isExist=true;
					break;
				}
			}
		}
		return isExist;
	}

	private void initVectorOptionValueType(Question3 question) {
		OptionVectorValue valueInfo = new OptionVectorValue();
		question.setValueType(valueInfo);
		com.gardedex.expressions.TypedExpression addexp = ExpressionHelper.createExpression(question.getType().getLeftText(), question.getBelongsSection(), initInfo);
		com.gardedex.expressions.TypedExpression divexp = ExpressionHelper.createExpression(question.getType().getRightText(), question.getBelongsSection(), initInfo);
		if (addexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && addexp.getDataType() == com.gardedex.expressions.DataType.String)
			valueInfo.setText( (String) ((StringExpression) addexp).getStoredValue());
		if (divexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && divexp.getDataType() == com.gardedex.expressions.DataType.String)
			valueInfo.setUnit( (String) ((StringExpression) divexp).getStoredValue());
		OptionSet optionName = (OptionSet) definition.getOptions().get(question.getType().getName());
		// A vector-option question cannot be built without its option set, unlike the plain option
		// case, which tolerates a missing set.
		if (optionName == null) {
			throw new RuntimeException("未找到对应的选项:{question.Type.Name}");
		}
		applyOptions(question, optionName, valueInfo);
	}

	private void applyOptions(Question3 question, OptionSet options, OptionVectorValue valueInfo) {
		if (options == null)
			return;
		// Only Question2 instances receive options and otherwise answers. Any other Question3
		// keeps a value type with no options.
		if (question instanceof Question2) {
			Question2 question1 = (Question2) question;
			valueInfo.setOptions((buildOptionList(question1, orderOptions(options.getOptions()))));
			if (options.getOtherwiseAnswers().size() == 0)
				return;
			question1.getOtherwiseAnswers().addAll(options.getOtherwiseAnswers());
		}
	}

	private List collectAnsweredQuestions() {
		List result = new ArrayList();
		// Results follow the order of outputNames. Names with no question, no value or an empty
		// answer are skipped.
		for (String id : (List<String>) outputNames) {
			Question3 q = findQuestion(id);
			if (q == null || q.getDataValue() == null || q.getDataValue().getAnswerStatus() == AnswerStatus.Empty)
				continue;
			result.add(q);
		}
		return result;
	}

	private boolean isOtherwiseEmpty(Question2 q) {
		TimeUseInfo info = null;
		if (q == null || (info = com.gardedex.bean.model.TimeUseInfo) == null)
			return false;
		// Only an unanswered question can count as an allowed empty answer.
		if (q.getDataValue().getAnswerStatus() != AnswerStatus.Empty)
			return false;
		if (q.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY))
			return true;
		//非首次循环
		if (info.TimeUseIndex != 0) {
			Question2 item = q.getPrevious();
			while (item != null) {
				if (com.gardedex.bean.model.TimeUseInfo.TimeUseIndex == 0)
					break;
				item = item.getPrevious();
			}
			if (item != null && item.getDataValue().getAnswerStatus() == AnswerStatus.Empty && item.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY))
				return true;
		}
		return false;
	}

	private void applyExamAnswer(Question2 question, com.gardedex.service.Question spec) {
		AnswerItem answerItem = AnswerItemLookup.find(spec, question.getName());
		if (answerItem == null)
			return;
		// These flags are set before the early return, so even an unanswered question marks the
		// engine as scored and the question as exam.
		hasScore = true;
		question.IsExam = true;
		if (question.getDataValue() == null || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || question.getDataValue().get_answerValidateStatus() == AnswerValidateStatus.Erroneous || question.getType().getTypeName() == QuestionType.Section || question.getType().getTypeName() == QuestionType.Table)
			return;
		new BigDecimal(0);
		boolean isManual = answerItem.IsManual;
		ExpressionHelper.evaluateBoolean(answerItem.CanChangeAnswer, spec, initInfo);
		ExpressionHelper.evaluateBoolean(answerItem.NeedDisplayAnswer, spec, initInfo);
		for (AnswerValues answerValues : com.gardedex.bean.model.AnswerValues) {
			boolean isMatched;
			// Manually scored items never match automatically. On first evaluation they are still
			// treated as correct.
			isMatched = answerItem.IsManual ? false : matchesAnswer(question, answerValues, spec);
			if (question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
				question.AnswerDesc = ExpressionHelper.evaluateString(answerItem.Desc, spec, initInfo);
				if (question.AnswerDesc == null && answerItem.IsManual)
					question.AnswerDesc = "需人工评分";
				// Correctness is OR-ed across answer values, so once true it stays true.
				if (question.IsAnswerCorrect != null)
					question.IsAnswerCorrect = question.IsAnswerCorrect.booleanValue() || isMatched;
				else
					question.IsAnswerCorrect = (isManual ? true : isMatched);
				if (question.NeedDisplayAnswer && question.AnswerDesc == null)
					question.AnswerDesc = "";
			}
			com.gardedex.expressions.Expression expScore = ExpressionHelper.createExpression(answerValues.Score, spec, initInfo);
			if (expScore.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct) {
				// Only real and integer score expressions count. Other expression types add
				// nothing.
				if (expScore instanceof com.gardedex.expressions.RealExpression) {
					com.gardedex.expressions.ValueExpression realExp = (com.gardedex.expressions.RealExpression) expScore;
					// Every matched answer value adds to the total score. The question's own score
					// keeps only the last matched value.
					if (isMatched) {
						score = ((BigDecimal) realExp.getStoredValue()).add(score);
						question.Score = (BigDecimal) realExp.getStoredValue();
					}
				} else if (expScore instanceof com.gardedex.expressions.IntegerExpression) {
					com.gardedex.expressions.ValueExpression intExp = (com.gardedex.expressions.IntegerExpression) expScore;
					if (isMatched) {
						score = ((BigDecimal) intExp.getStoredValue()).add(score);
						question.Score = (BigDecimal) intExp.getStoredValue();
					}
				}
			}
		}
	}

	private ArrayList buildOptionList(Question2 question, List list) {
		ArrayList options = new ArrayList(list.size());
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			QuestionOption item = (QuestionOption) iter.next();
			ChoiceOption optItem = new ChoiceOption();
			optItem.setPosition(item.getOrder());
			optItem.setValue(item.getName());
			optItem.setEnabled(item.isUseText());
			// An option is marked selected when its sort order equals the random-sort marker.
			optItem.setSelected(item.OrderSort == QuestionOption.RandomSortNum);

			// Plain string text is copied as is. Any other text is evaluated as an expression in
			// the question's section.
			if (item.getText().ValueType == ElementType2.String) {
				optItem.setDescription(item.getText().getValue());
				com.gardedex.service.Expression expression = item.Desc;
				optItem.label = expression==null?null:expression.getValue();
			} else {
				optItem.setDescription(ExpressionHelper.evaluateString(item.getText(), question.getBelongsSection(), initInfo));
				optItem.label = ExpressionHelper.evaluateString(item.Desc, question.getBelongsSection(), initInfo);
			}

			// An option with a related question gets its own clone named parent.order.name. For
			// example, question "Q1", order 2, related "A" gives "Q1.2.A".
			if (!TextUtils.isEmpty(item.getRelName())) {
				Question2 q = findQuestion(item.getRelName());
				Question2 cell = q.DeepClone2();
				cell.setBelongsCategory(item.getOrder());
				cell.setRawName(question.getRawName() + "." + item.getOrder() + "." + cell.getName());
				cell.setName(question.getName() + "." + item.getOrder() + "." + cell.getName());
				LinkedHashMap relQuestionsDict = new LinkedHashMap();
				for (Map.Entry pair : cell.getExQuestionsDict().entrySet()) {
					((Question2)pair.getValue()).setRawName(question.getRawName() + "." + item.getOrder() + "." + ((Question2)pair.getValue()).getRawName());
					((Question2)pair.getValue()).setName(question.getName() + "." + item.getOrder() + "." + ((Question2)pair.getValue()).getRawName());
					relQuestionsDict.put(((Question2)pair.getValue()).getName(), pair.getValue());
				}
				cell.setExQuestionsDict(relQuestionsDict);
				// When the same name appears again, the clone added first is kept.
				if (!question.getExQuestionsDict().containsKey(cell.getName())) {
					question.getExQuestionsDict().put(cell.getName(), cell);
				}
			}
			options.add(optItem);
			// Child options are built recursively and hung under their parent, not added to the
			// flat list.
			if (item.getChildOptions().size() > 0) {
				ArrayList childOptions = buildOptionList(question, item.getChildOptions());
				optItem.getChildren().addAll(childOptions);
			}
		}
		return options;
	}

	private boolean finishSubmission(Paging result, boolean keep) {
		// A missing page state means the session was dropped. The pending confirmations are
		// replaced by a single reconnect message and nothing is saved.
		if (!pageStates.containsKey(currentKey)) {
			confirmMessages.clear();
			String code_0 = "长时间不操作或者其他用户进入该模块，导致连接已断开，请重新扫码进入";
			confirmMessages.add(code_0);
			return false;
		}
		// Order matters: validation runs over the submitted page before questions are reloaded and
		// the audit reset. Confirmations are checked last, against the reloaded state.
		sectionIds.clear();
		answerSink.validateAll(result.getHistory());
		loadQuestions(result);
		resetAudit(result);
		resetAndLoad();
		return validateConfirms(keep, result.getHistory());
	}

	//未指定题目时，回退到记录题目所在页之前的题目
	private TempRefQuestion buildTempRefQuestion(Question2 q, boolean navigatingForward) {
		TempRefQuestion ref = new TempRefQuestion();
		ref.item = q;
		ref.skipAnsered = navigatingForward;
		// A question passed in is returned as is, with the caller's skip flag.
		if (ref.item != null) {
			return ref;
		}
		boolean flag = false;
		String name = ((ParamSet) pageStates.get(currentKey)).name;
		if (!TextUtils.isEmpty(name))
			flag = true;

		if (flag) {
			Question2 tigger = findQuestion(name);
			if (tigger == null) {
				ref.item = tigger;
				return ref;
			}
			TimeUseInfo timeInfo = com.gardedex.bean.model.TimeUseInfo;
			// In the first loop iteration, the search starts from the question after the loop's
			// predecessor.
			if (timeInfo != null && timeInfo.TimeUseIndex == 0)
				tigger = findQuestion(timeInfo.PreName).getNext();
			if (tigger == null) {
				ref.item = tigger;
				return ref;
			}
			UUID guid = tigger.getPageGuid();
			// Steps back past every question on the same page. The result is the last question of
			// the previous page, or null at the start.
			do {
				tigger = tigger.getPrevious();
			}
			while (tigger != null && tigger.getPageGuid() == guid && guid != emptyGuid);
			ref.item = tigger;
			// Stepping back lands on an earlier page whose answers must be shown again, so none
			// are skipped.
			ref.skipAnsered = false;
			return ref;
		} else {
			ref.item = q;
			return ref;
		}
	}

	//本页所有问题
	private List getPageQuestions(Question2 question) {
		// A null question yields an empty page rather than null.
		if (question == null)
			return new ArrayList(0);

		List questions = new ArrayList();
		TimeUseInfo info = com.gardedex.bean.model.TimeUseInfo;
		// In the first loop iteration, the loop's own question set is the page when it is not
		// empty.
		if (info != null && info.TimeUseIndex == 0) {
			questions = collectTimeUseQuestions(question);
				if (!questions.isEmpty())
					return questions;
		}
		UUID pageGuid = question.getPageGuid();
		List previousInPage = getPreviousInPage(question, pageGuid);
		List nextInPage = getNextInPage(question, pageGuid);
		// Page order is kept: earlier questions, the question itself, then later ones.
		questions.addAll(previousInPage);
		questions.add(question);
		questions.addAll(nextInPage);
		return questions;
	}

	private Paging buildResult(com.gardedex.audit.SessionState direction, ArrayList questions, List list, Callback2 resultCallback) {
		// Reloading first means the entries below reflect current answers.
		reloadIfNeeded();
		Paging result = new Paging();
		result.setHistory(questions);
		result.entries =ListUtils.mapAll(answerMap.values(), o -> toQuestionItem((Question2) o));
		if (result.getHistory().size() > 0) {
			String mkey=defaultPageKey();
			if (!currentKey.equals(mkey)) {
				Question2 head = (Question2) list.get(0);
			}
			// End index receives the total question count and total count receives the completed
			// count.
			result.setEndIndex(counter.TotalQuestionCount);
			result.setTotalCount(counter.CompletedQuestionCount);
			result.getSession().setCode(ResultCode.Success);
			result.setComplete(false);
		} else if (resultCallback != null)
			resultCallback.accept(result);
		// NoHand skips the audit callback entirely.
		if (direction != com.gardedex.audit.SessionState.NoHand) {
			List pageList = result.getHistory();
			// Going back from an empty page audits the head question's page instead, so the
			// auditor always gets a page.
			if (direction == com.gardedex.audit.SessionState.GetPrevious && result.getHistory().size() == 0) {
				List qlist = getPageQuestions(this.headQuestion);
				for (Iterator<Question2> it = qlist.iterator(); it.hasNext(); ) {
					Question2 q = it.next();
					Question question = buildQuestionItem(q);
					pageList.add(question);
				}
			}
			callback.onAudit(pageList, direction);
		}
		return result;
	}

	public static interface AuditCallback {
		void onAudit(List list, com.gardedex.audit.SessionState state);
		void onResult(String message, int result, String reason, Paging page);
		void onMessage(String msg);
	}

}
