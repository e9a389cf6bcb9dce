package questionnaire.engine;

import android.content.Context;
import android.text.TextUtils;
import app.database.SectionExtendDao;
import app.device.ListUtils;
import app.device.ToastUtils;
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
import app.questiontype.Question;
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
import android.content.ContentValues;
import android.util.Log;
import com.gardedex.audit.AuditRecord;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.SectionExtend;
import com.gardedex.bean.model.TimeUsePara;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.bean.questionData;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.ExpressionFactory;
import com.gardedex.expressions.ExpressionStatus;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.service.NamedItem;
import com.gardedex.service.RouteAction;
import com.gardedex.service.SurveyStatistic;
import org.xmlpull.v1.XmlPullParserException;
import app.database.QuestionnaireDao2;
import app.model.Answer;
import app.model.IntegerValue2;
import app.model.RealValue2;
import app.model.TextValue;
import app.questiontype.Bracket;
import app.questiontype.Cell2;
import app.questiontype.ConditionBlock;
import app.questiontype.ExecuteStatus;
import app.questiontype.PriceBand;
import app.questiontype.PriceRange;
import app.questiontype.Score;
import questionnaire.answer.AnswerSnapshot;
import app.device.GzipUtils;
import com.gardedex.datavalue.SortValue;
import com.gardedex.service.DataCategory;
import com.gardedex.service.QuestionGroup;
import com.gardedex.service.Section;
import com.gardedex.service.VariableDefinition;
import app.device.CacheHelper;
import app.device.DigestUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import app.model.DateValue2;
import app.model.ValueType;
import com.gardedex.bean.other.PageReq;
import com.gardedex.datavalue.ICoreDataValue;
import com.gardedex.datavalue.IDataValue;
import com.gardedex.service.CellNode;
import com.gardedex.service.Comparison;
import com.gardedex.service.HeaderNode;
import com.gardedex.service.MatrixStatement;
import com.gardedex.service.NullStatement;
import com.gardedex.service.OptionOperation;
import com.gardedex.service.QuestionEvent;
import com.gardedex.service.ReturnNode;
import com.gardedex.service.StateNode;
import com.gardedex.service.SumStatement;
import java.util.Collections;
import java.util.Set;
import app.questiontype.EventType;
import app.questiontype.FlowStage;
import android.content.SharedPreferences;
import com.gardedex.audit.HasUuid;
import com.gardedex.audit.SessionState;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.RealValue;
import com.gardedex.expressions.ArrayExpression;
import com.gardedex.functions.Operator;
import com.gardedex.service.AssignStatement;
import com.gardedex.service.EmptyStatement;
import com.gardedex.service.Expression;
import com.gardedex.service.JumpStatement;
import com.gardedex.service.OperateKind;
import com.gardedex.service.TableCell;
import com.gardedex.service.VariableScope;
import app.device.Mapper;
import java.util.Comparator;
import app.model.TimeValue2;
import com.gardedex.bean.AuditQuestion;
import com.gardedex.bean.model.FunResult;
import com.gardedex.service.ConfirmStatement;
import com.gardedex.service.ForLoopNode;
import com.gardedex.service.IfStatement;
import com.gardedex.service.ValidateStatement;
import app.questiontype.Block;
import app.questiontype.Feedback;
import app.database.DataExtendDao;
import app.database.QuestionnaireDao;
import app.model.ImageValue2;
import com.gardedex.audit.ADTSession;
import com.gardedex.service.NamedStatement;
import com.gardedex.service.QuestionItem;
import com.gardedex.service.RuleElement;
import java.util.Collection;
import java.util.Date;
import java.util.TreeMap;
import app.model.AttentionValue2;
import com.gardedex.audit.SessionToken;
import com.gardedex.datavalue.StringValue;
import com.gardedex.expressions.DataValueProvider;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.ExpressionBase;
import com.gardedex.service.ChoiceQuestion;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.apache.commons.lang3.StringUtils;
import app.device.KeyValueMapper;
import com.gardedex.bean.DataOutPut;
import com.gardedex.service.AnswerValidator;
import app.database.DataOutputDao;
import adt.keys.AdtKeys;
import question.db.QuestionTableCreator;
import app.device.DeviceUtils;
import java.io.File;

//答题引擎
@SuppressWarnings({"rawtypes", "unchecked"})
public class QuestionnaireEngine {
	// Static registry of every expanded question, keyed by resolved name in insertion order.
	// loadQuestions fills it and resetAllQuestions walks it before each flow replay. It is static,
	// so it is shared by all engines, and the constructor replaces it with an empty map.
	public static HashMap questionsByName = new LinkedHashMap();
	public static HashMap sessionSnapshots = new HashMap();
    // Static registry of expanded local variables by resolved name, filled by initLocalItem. A
    // local with the same name overwrites the earlier entry, and the constructor resets the map.
    public static HashMap localsByName = new HashMap();
	// Marker compared with a type's multiplicity: when they are equal, the value-type builders
	// leave precision unset instead of limiting digits.
	static int noMultiplicity = -1;
    // Bound text meaning "no bound". buildRangeRule and buildLengthRule add an interval only when
    // neither bound is null or equal to this text.
    static String defaultBound = "-1";
	// Root section of the parsed definition, loaded lazily by getQuestionnaire; most methods reach
	// it only through that getter.
	private SectionContent questionnaire;
	private QuestionnaireParser definition;
	// Key of the active page state in pageStates. setCurrentPage sets it, and it falls back to
	// defaultPageKey when the request gives no child session id.
	private String currentKey;
	// Validator created in startSession; finishSubmission, isQuestionValid checks and
	// buildQuestionItem all call into it, so it must exist before any navigation.
	private com.gardedex.service.AnswerValidator answerSink;
	// Tail of the asked-question chain while the flow is replayed: processCategory links each
	// newly asked question after it, and startTimeUse reads it as the time-use start question.
	private Question2 currentQuestion;
	// First non-primary question asked in the current flow run, the starting point for the forward
	// walks in findJumpTarget, gotoQuestion and resolveNextQuestions.
	private Question2 headQuestion;
  // Stack of display blocks built during a flow run; asked questions are added to the top block,
  // and sections and tables push a nested block for their children.
  Stack<Block> history;
  private DataExtendDao dataSource;
	private com.gardedex.service.Comparison controller;
	// Name of the most recent question reached by the flow with a real answer (see
	// updateLastAnswered); written to the audit session row.
	private String lastQuestionName;
	private List resultList;
	private com.gardedex.audit.HasUuid auditor;
	// Progress row for the current data GUID, loaded or created by initExtend and refreshed by
	// saveProgress and saveExtend.
	public  DataExtend dataExtend;
	private String userName;
	// Time-use group being filled while startTimeUse runs its child statements; null outside that
	// window, which makes attachTimeUseInfo do nothing.
	private TimeUse currentTimeUse;
	// Answer text of the current time-use start question, copied as GridValue onto each later
	// question of the group.
	private String currentAnswerText;
	private EmTimeUseType timeUseType;
	// Tail of the flow graph in audit mode; CategoryNode, IF, FOR and end statements hang new
	// nodes from it through the parent link.
	private FlowNode currentNode;
	private BigDecimal score;
	private boolean hasScore;
    // Keys of the form identifier_gridValue already counted by recordQuestionStats, so each
    // time-use question and grid value is counted once; cleared in resetCounters.
    private HashSet<String> changedQuestions = new HashSet<>();
	
	// Remarks of the sections that own the questions of the last submitted page;
	// accumulateSectionTime adds elapsed time only to these.
	private List sectionIds = new ArrayList();
	// Set when the flow hits a return statement; dispatchCodeBlock then ignores every remaining
	// statement of the run, and resetState clears it.
	private boolean completed = false;
	
	private Snapshot currentSection = null;
	
	private SequenceState currentHeader = null;
	
	// State code taken from StateNode statements, updated only while active is still true.
	private int currentIndex = -1;
    private final Object lock = new Object();
	private List answerList = new ArrayList();
	private ExtendCounter counter = new ExtendCounter();
  // Questions whose submitted answer differs from the stored one; updateAdtSession counts those
  // still on the route.
  private HashMap<String, Question2> changedAnswers = new HashMap();
  // Names of questions flagged with OUTPUT, collected at load time and exported by saveAnswers.
  private List<String> outputNames = new ArrayList();
	// Questions touched by the last submission, keyed by name; buildResult turns them into answer
	// items for the response.
	private HashMap answerMap = new HashMap();
	// Raw parameter values keyed by comment name or variable name, filled by assignValue and
	// returned by getAnswerMap.
	private HashMap answerCache2 = new HashMap();
	// True until the flow reaches a non-primary question whose answer did not come from the user;
	// StateNode statements only update currentIndex while it is true.
	private boolean active = true;
	public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
	private long lastActiveMillis = 0;
	private int countLimit = 0;

    // Marker GUID meaning "none": an unsaved data row for currentGuid, and "no shared page" for
    // page GUIDs, which keeps a question alone on its page.
    private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
    // GUID of the stored data row; it stays at emptyGuid until loadSavedAnswers finds a row or
    // saveData inserts one.
    private UUID currentGuid = emptyGuid;
	// Question to its value as it was before the latest submission; validateConfirms restores from
	// it and Shown events fire only for questions present in it.
	private final HashMap answered = new HashMap();
	// Question to an earlier value, filled by applyAnswer and by flow assignments; Change events
	// compare the current value against it.
	private final HashMap answerCache = new HashMap();
	private final List confirmMessages = new ArrayList();
	// Page state per page key; its name field records the last question shown, enabled marks that
	// the first forward request has been handled, and params holds extra questions.
	private Map pageStates = new HashMap();
	boolean loaded = false;
	private Ticket currentPage = null;
	// Root display block returned by startSession; each flow run clears its children and refills
	// them through the history stack.
	TextBlock paramSet = new TextBlock();
    // Per-section statistics keyed by section remark, built by recordSectionStats and saved by
    // accumulateSectionTime.
    private final HashMap<String, SectionExtend> questionCache = new HashMap<>();
	private final HashMap resultCache = new HashMap();
	private List auditQuestions = new ArrayList();
  // Table raw name to the page GUID shared by every table with that raw name; it is never cleared,
  // so the GUIDs stay stable across flow runs.
  HashMap<String, UUID> publicMap = new HashMap<String, UUID>();
    // Page GUID given to questions as they are asked; block statements set it for their span, and
    // questions asked while it is emptyGuid each stand alone on a page.
    private UUID currentGuid2 = emptyGuid;
	// Name of a pending jump target; runCodeBlocks skips statements until it meets a named
	// statement with this name.
	private String jumpName = "";
    private final Map<String, OptionSet> otherwiseOptions = new HashMap<>();
	private boolean hasRule = false;
	// When true, loops, conditions and return statements build a flow graph through currentNode
	// instead of running normally.
	public boolean isAuditMode = false;
    // Working copies of option sets changed by option operations in this run; cleared by
    // resetState so every replay starts from the definition's sets.
    private HashMap<String, OptionSet> clonedOptionSets = new HashMap<>();
	// Option sets touched by any option operation, kept across runs; validateQuestion reapplies
	// options only to questions whose set appears here.
	private HashMap originalOptionSets = new HashMap();
	// End message of the questionnaire: the root label at start, then the close text of a return
	// statement.
	private String cacheKey = "";
	// Return code from the last return statement; insertDataStatus treats 0 as success and
	// anything else as an abnormal end.
	private int blockIndex = 0;
	private List timeUses = new ArrayList();
	// Running index inside the current time-use group: startTimeUse sets it to 0, so the start
	// question gets index 0 and each later question the next number.
	private int nestingLevel = 0;
	private final Object lock2 = new Object();
	String parameters = "";
	String extraParameters = "";
	int questionCounter = 0;
	// Questions of the last submitted page in submission order; moveNext starts from its last
	// entry and movePrevious from its first.
	ArrayList backStack = new ArrayList();
	Random random = new Random();
	private Context context;
	private String questionnaireId;
	private SectionExtendDao dataSource2;
	private final String questionnaireId2;
    private UUID currentPageId = emptyGuid;
	private AuditCallback callback;
    private final List itemList = new ArrayList<>();
    Paging paging = new Paging();
    private final HashMap dirtyQuestions = new HashMap();
    private List entries = new ArrayList<>();
    private final HashMap resultMap = new HashMap<>();
    private List pageList = new ArrayList<>();
    HashMap valueMap = new HashMap<>();
    private HashMap stateMap = new HashMap<>();
    private HashMap extraMap = new HashMap<>();
  // Question name to the title of the matrix block it was first asked in; the first title recorded
  // for a name is kept.
  private final HashMap<String, String> snapshotsByName = new HashMap<String, String>();
  private UUID pageGuid = emptyGuid;
  String primaryText = "";
  String secondaryText = "";
  int stepCount = 0;
  private QuestionnaireDao2 auxiliaryDao;
  private final String instanceName;
    private DataExtendDao dataExtendDao;
    private HashSet handledNames = new HashSet();
    String lastValue = "";
    String lastCode = "";
    int attempts = 0;
    ArrayList candidates = new ArrayList();
    private SectionExtendDao sectionExtendDao;
    public static HashMap sharedLocals = new HashMap<>();
    static int selectedIndex = -1;
    static String selectedId = "-1";
    private final HashMap nameMap = new HashMap<>();
    // Session identifier used to tag and replace exported output rows; the constructor sets it
    // from questionnaireId2.
    private final String sid;
    private UUID sessionGuid;

	// Stores the context, the definition file path (questionnaireId), and the callback, resets
	// both static registries, and writes the primary-key list at once, which parses the definition
	// through getQuestionnaire. Any failure there, such as a missing or unreadable file, is shown
	// as a toast and construction still finishes.
	public QuestionnaireEngine(Context context, String questionnaireId, AuditCallback callback, String questionnaireId2) {
		this.context = context;
		this.questionnaireId = questionnaireId;
		this.sectionExtendDao = new SectionExtendDao(context);
		// The registries are static, so building a new engine drops every question and local that
		// earlier engines registered.
		questionsByName = new LinkedHashMap();
		localsByName = new HashMap();
		this.questionnaireId2 = questionnaireId2;
		this.sid = this.instanceName = questionnaireId2;
		this.currentPageId = emptyGuid;
		this.callback = callback;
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
		// The expression's value passes through formatAnswerValue first, so text is truncated and
		// numbers are rounded and clamped to the variable's bounds before assignment.
		String val = formatAnswerValue(refQuestion.getValueType(), exp.getValue2().toString());
		refQuestion.getDataValue().Assign(val) ;
		// Marking the source as Assign keeps this value apart from user answers in the counters
		// and navigation checks.
		refQuestion.getDataValue().setAnswerSource(AnswerSource.Assign);
	}

	//循环分组中的题目以 前缀_原始名 作为标识
	private void resolveTimeUseIdentify(Question2 question) {
        // The identifier defaults to the resolved name and changes only for questions of a
        // time-use section (one with a Score). Example: a name starting with "day[3]" and raw name
        // "act" gives "day_act", so every cycle instance shares one key in TimeUse.QuestionDic.
        question.TimeUseIdentify = question.getName();
         if (question.getBelongsSection() != null && question.getBelongsSection().Score != null) {
			Pattern r = Pattern.compile("^([a-zA-Z0-9_]*)\\[[0-9]*\\]");
			Matcher m = r.matcher(question.getName());
			if (m.find()) {
                question.TimeUseIdentify = m.group(1) + "_" + question.getRawName();
			}
		}
	}

	private boolean hasMatchingAnswer(List list) {
		// Delegates to isQuestionAnswered for each question through the static matchAnswered
		// helper; resolveNextQuestions uses it to decide whether the current page is complete.
		return ListUtils.allMatch(list, o -> matchAnswered(this, (Question2) o)) ;
	}

	//选项答案未通过计数校验时标记为需核实
	private void verifyChoiceAnswer(Question2 question) {
		// Erroneous, special-answer and already flagged answers are left alone, so only plain
		// option answers are checked.
		if (question.getValidateStatus() == AnswerState.Erroneous || question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer || question.getValidateStatus()==AnswerState.NeedVerify){
            return;
        }
		int[] answers = null;
		List options = null;
		// Radio and VectorOption questions hold one code, Set and Sort questions an array; other
		// types leave both arrays null and skip the check.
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
			int[] codes = org.apache.commons.lang3.ArrayUtils.toPrimitive(((SetValue) question.getDataValue()).getValue());
			answers = codes;
			options = value2.getEnumeration().getItems();
		} else if (question.getType().getTypeName() == QuestionType.Sort) {
			SetValue2 value2=(SetValue2)question.getValueType();
			int[] codes = org.apache.commons.lang3.ArrayUtils.toPrimitive(((SetValue) question.getDataValue()).getValue());
			answers = codes;
			options = value2.getEnumeration().getItems();
		}
		// matchesAllCodes counts chosen codes found anywhere in the option tree. Example: a Set
		// answer {1, 4} against options 1, 2 and 3 finds only one match of two, so the question is
		// marked NeedVerify.
		if (answers != null && options != null && !matchesAllCodes(options, answers, new int[1])) {
			question.setValidateStatus(AnswerState.NeedVerify);
		}
	}

	private void initPlainValueType(Question3 question) {
		// Sign questions carry a SignValue2 with no options or bounds.
		SignValue2 valueInfo = new SignValue2();
		question.setValueType(valueInfo);
	}

	// Builds display items for the given questions and hands them to buildResult; the callback
	// runs only when the list is empty and then marks the result as the end, with cacheKey as
	// message when it is set.
	private Paging buildResultFromQuestions(List questions, com.gardedex.audit.SessionState direction) {
		ArrayList list = new ArrayList();
		for (Question2 q : (List<Question2>) questions) {
			Question item = buildQuestionItem(q);
			list.add(item);
		}
		return buildResult(direction, list, questions, new Callback2(){
            @Override
            public void accept(Object o){
				applyResult((Paging)o);
			}

			public void applyResult(Paging result) {
				Feedback snapshot = result.getSession();
				snapshot.setResult(ResultCode.End);
				if (!TextUtils.isEmpty(cacheKey)) {
					snapshot.setMessage(cacheKey);
				}
			}
		});
	}

	// VectorNum questions: the left and right texts become display text and unit only when they
	// evaluate correctly to strings. The type's upper bound goes into the interval's upper limit
	// and its lower bound into the lower limit; both must parse as decimals or BigDecimal throws.
	private void initRangeValueType(Question3 question) {
		NumberVectorValue max = new NumberVectorValue();
		question.setValueType(max);
		com.gardedex.expressions.TypedExpression addexp = ExpressionHelper.EvaluateExpression(question.getType().getLeftText(), question.getBelongsSection(), initInfo);
		com.gardedex.expressions.TypedExpression divexp = ExpressionHelper.EvaluateExpression(question.getType().getRightText(), question.getBelongsSection(), initInfo);
		if (addexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && addexp.getDataType() == com.gardedex.expressions.DataType.String)
			max.setText( (String) ((StringExpression) addexp).getStoredValue());
		if (divexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && divexp.getDataType() == com.gardedex.expressions.DataType.String)
			max.setUnit( (String) ((StringExpression) divexp).getStoredValue());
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
		// Used for Sort questions: the value type is a SortValue2 held as a SetValue2. The
		// separator stores the option set's name, which isAddressSet later checks, and the
		// precision digits come from the multiplicity when one is given.
		SetValue2 valueInfo = new SortValue2();
		EnumerationValue2 enumeration = new EnumerationValue2();
		OptionSet options = (OptionSet) definition.getOptions().get(question.getType().getName());
		if (options != null) {
			applyOptions(question, options, enumeration);
			valueInfo.setSeparator(options.getName());
		}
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
		// Boolean locals and variables get a fresh BooleanValue2; the spec is not consulted.
		return new BooleanValue2();
	}

	// Scans only the top level of the statement list for a CategoryNode with the exact name;
	// buildQuestionItem uses it to keep only those table questions that the table's own flow
	// references.
	private boolean containsQuestionNamed(List statements, String questionName) {
		boolean isExist=false;
		List declareStatements = statements;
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

	// VectorOption questions: text and unit come from the left and right expressions as for
	// VectorNum, but the option set is required, and a missing one throws a RuntimeException.
	private void initVectorOptionValueType(Question3 question) {
		OptionVectorValue valueInfo = new OptionVectorValue();
		question.setValueType(valueInfo);
		com.gardedex.expressions.TypedExpression addexp = ExpressionHelper.EvaluateExpression(question.getType().getLeftText(), question.getBelongsSection(), initInfo);
		com.gardedex.expressions.TypedExpression divexp = ExpressionHelper.EvaluateExpression(question.getType().getRightText(), question.getBelongsSection(), initInfo);
		if (addexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && addexp.getDataType() == com.gardedex.expressions.DataType.String)
			valueInfo.setText( (String) ((StringExpression) addexp).getStoredValue());
		if (divexp.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct && divexp.getDataType() == com.gardedex.expressions.DataType.String)
			valueInfo.setUnit( (String) ((StringExpression) divexp).getStoredValue());
		OptionSet optionName = (OptionSet) definition.getOptions().get(question.getType().getName());
		if (optionName == null) {
			throw new RuntimeException("未找到对应的选项:{question.Type.Name}");
		}
		applyOptions(question, optionName, valueInfo);
	}

	// Only Question2 instances receive options, after sortOptions orders them and buildOptionList
	// converts them. The option set's otherwise answers are appended to the question, so applying
	// the same set twice adds them twice.
	private void applyOptions(Question3 question, OptionSet options, OptionVectorValue valueInfo) {
		if (options == null)
			return;
		if (question instanceof Question2) {
			Question2 question1 = (Question2) question;
			valueInfo.setOptions((buildOptionList(question1, sortOptions(options.getOptions()))));
			if (options.getOtherwiseAnswers().size() == 0)
				return;
			question1.getOtherwiseAnswers().addAll(options.getOtherwiseAnswers());
		}
	}

	// Walks the OUTPUT names in load order and drops questions that are missing, have no value, or
	// are still Empty.
	private List collectAnsweredQuestions() {
		List result = new ArrayList();
		for (String id : (List<String>) outputNames) {
			Question3 q = findQuestion(id);
			if (q == null || q.getDataValue() == null || q.getDataValue().getAnswerStatus() == AnswerStatus.Empty)
				continue;
			result.add(q);
		}
		return result;
	}

	// True only for an empty time-use question that may stay empty: either it allows EMPTY itself,
	// or, at a non-zero index, the nearest earlier index-0 question is empty and allows EMPTY.
	// Questions outside a time-use group always give false.
	private boolean isOtherwiseEmpty(Question2 q) {
		TimeUseInfo info = null;
		if (q == null || (info = q.TimeUseInfo) == null)
			return false;
		if (q.getDataValue().getAnswerStatus() != AnswerStatus.Empty)
			return false;
		if (q.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY))
			return true;
		//非首次循环
		if (info.TimeUseIndex != 0) {
			// Walks back through the chain to the group's start question (index 0); every question
			// passed must carry TimeUseInfo.
			Question2 item = q.getPrevious();
			while (item != null) {
				if (item.TimeUseInfo.TimeUseIndex == 0)
					break;
				item = item.getPrevious();
			}
			if (item != null && item.getDataValue().getAnswerStatus() == AnswerStatus.Empty && item.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY))
				return true;
		}
		return false;
	}

	private void applyExamAnswer(Question2 question, com.gardedex.service.Question spec) {
		// Without an answer-key entry the question is not an exam question, and neither hasScore
		// nor IsExam is set.
		AnswerItem answerItem = QuestionnaireLookup.findAnswerItem(spec, question.getName());
		if (answerItem == null)
			return;
		hasScore = true;
		question.IsExam = true;
		// IsExam is already set here, so unanswered, erroneous, section and table questions still
		// count as exam questions but earn no score.
		if (question.getDataValue() == null || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || question.getDataValue().get_answerValidateStatus() == AnswerValidateStatus.Erroneous || question.getType().getTypeName() == QuestionType.Section || question.getType().getTypeName() == QuestionType.Table)
			return;
		new BigDecimal(0);
		boolean isManual = answerItem.IsManual;
		ExpressionHelper.evaluateBoolean(answerItem.CanChangeAnswer, spec, initInfo);
		ExpressionHelper.evaluateBoolean(answerItem.NeedDisplayAnswer, spec, initInfo);
		for (AnswerValues answerValues : answerItem.AnswerValues) {
			boolean isMatched;
			// Manual answer keys never match automatically; only the correctness flag below treats
			// them as correct.
			isMatched = answerItem.IsManual ? false : matchesAnswer(question, answerValues, spec);
			if (question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
				question.AnswerDesc = ExpressionHelper.evaluateString(answerItem.Desc, spec, initInfo);
				if (question.AnswerDesc == null && answerItem.IsManual)
					question.AnswerDesc = "需人工评分";
				// Correctness is ORed across all answer values, so one matching value makes the
				// question correct.
				if (question.IsAnswerCorrect != null)
					question.IsAnswerCorrect = question.IsAnswerCorrect.booleanValue() || isMatched;
				else
					question.IsAnswerCorrect = (isManual ? true : isMatched);
				if (question.NeedDisplayAnswer && question.AnswerDesc == null)
					question.AnswerDesc = "";
			}
			// A score is added only for a matching value whose score expression evaluates
			// correctly as a real or integer. Example: two matching values scoring 2 and 5 add 7
			// to the total, and question.Score ends at 5 because the last match overwrites it.
			com.gardedex.expressions.Expression expScore = ExpressionHelper.EvaluateExpression(answerValues.Score, spec, initInfo);
			if (expScore.getStatus() == com.gardedex.expressions.ExpressionStatus.Correct) {
				if (expScore instanceof com.gardedex.expressions.RealExpression) {
					com.gardedex.expressions.ExpressionBase realExp = (com.gardedex.expressions.RealExpression) expScore;
					if (isMatched) {
						score = ((BigDecimal) realExp.getStoredValue()).add(score);
						question.Score = (BigDecimal) realExp.getStoredValue();
					}
				} else if (expScore instanceof com.gardedex.expressions.IntegerExpression) {
					com.gardedex.expressions.ExpressionBase intExp = (com.gardedex.expressions.IntegerExpression) expScore;
					if (isMatched) {
						score = ((BigDecimal) intExp.getStoredValue()).add(score);
						question.Score = (BigDecimal) intExp.getStoredValue();
					}
				}
			}
		}
	}

	// Converts definition options into display options recursively. Order becomes position, name
	// becomes value, isUseText becomes enabled, and the random-sort marker becomes the selected
	// flag. Plain string texts are copied, while expression texts are evaluated in the question's
	// section.
	private ArrayList buildOptionList(Question2 question, List list) {
		ArrayList options = new ArrayList(list.size());
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			QuestionOption item = (QuestionOption) iter.next();
			ChoiceOption optItem = new ChoiceOption();
			optItem.setPosition(item.getOrder());
			optItem.setValue(item.getName());
			optItem.setEnabled(item.isUseText());
			optItem.setSelected(item.OrderSort == QuestionOption.RandomSortNum);

			if (item.getText().ValueType == ElementType2.String) {
				optItem.setDescription(item.getText().getValue());
				com.gardedex.service.Expression expression = item.Desc;
				optItem.label = expression==null?null:expression.getValue();
			} else {
				optItem.setDescription(ExpressionHelper.evaluateString(item.getText(), question.getBelongsSection(), initInfo));
				optItem.label = ExpressionHelper.evaluateString(item.Desc, question.getBelongsSection(), initInfo);
			}

			// An option with a related question gets a deep clone of it named
			// "<question>.<order>.<name>". Example: question Q5, option order 3, related R1 gives
			// Q5.3.R1, stored in the question's extra-question map unless that name is already
			// there.
			if (!TextUtils.isEmpty(item.getRelName())) {
				Question2 q = findQuestion(item.getRelName());
				Question2 cell = q.DeepClone2();
				cell.setBelongsCategory(item.getOrder());
				cell.setRawName(question.getRawName() + "." + item.getOrder() + "." + cell.getName());
				cell.setName(question.getName() + "." + item.getOrder() + "." + cell.getName());
				LinkedHashMap relQuestionsDict = new LinkedHashMap();
				// The clone's own extra questions are renamed with the same prefix and re-keyed by
				// their new names, keeping their order through the LinkedHashMap.
				for (Map.Entry pair : cell.getExQuestionsDict().entrySet()) {
					((Question2)pair.getValue()).setRawName(question.getRawName() + "." + item.getOrder() + "." + ((Question2)pair.getValue()).getRawName());
					((Question2)pair.getValue()).setName(question.getName() + "." + item.getOrder() + "." + ((Question2)pair.getValue()).getRawName());
					relQuestionsDict.put(((Question2)pair.getValue()).getName(), pair.getValue());
				}
				cell.setExQuestionsDict(relQuestionsDict);
				if (!question.getExQuestionsDict().containsKey(cell.getName())) {
					question.getExQuestionsDict().put(cell.getName(), cell);
				}
			}
			options.add(optItem);
			// Child options are converted the same way and attached under their parent, so the
			// display tree mirrors the definition tree.
			if (item.getChildOptions().size() > 0) {
				ArrayList childOptions = buildOptionList(question, item.getChildOptions());
				optItem.getChildren().addAll(childOptions);
			}
		}
		return options;
	}

	// Returns false with a fixed message when the page key has no state, for example after the
	// session was dropped. Otherwise it validates the submitted items and rebuilds backStack and
	// sectionIds. Answers are applied before the flow is replayed, so routing sees them, and
	// confirms are checked after, because the replay sets ConfirmStatus.
	private boolean finishSubmission(Paging result, boolean keep) {
		if (!pageStates.containsKey(currentKey)) {
			confirmMessages.clear();
			String code_0 = "长时间不操作或者其他用户进入该模块，导致连接已断开，请重新扫码进入";
			confirmMessages.add(code_0);
			return false;
		}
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
			TimeUseInfo timeInfo = tigger.TimeUseInfo;
			// For a time-use start question (index 0), the walk starts at the question that
			// follows the group's PreName question instead.
			if (timeInfo != null && timeInfo.TimeUseIndex == 0)
				tigger = findQuestion(timeInfo.PreName).getNext();
			if (tigger == null) {
				ref.item = tigger;
				return ref;
			}
			UUID guid = tigger.getPageGuid();
			// Steps back while the previous question shares the page GUID. For a question on the
			// emptyGuid page the loop stops after one step, giving its immediate predecessor.
			do {
				tigger = tigger.getPrevious();
			}
			while (tigger != null && tigger.getPageGuid() == guid && guid != emptyGuid);
			ref.item = tigger;
			ref.skipAnsered = false;
			return ref;
		} else {
			ref.item = q;
			return ref;
		}
	}

	//本页所有问题
	private List getPageQuestions(Question2 question) {
		// A time-use start question's page is the list of all start questions of its group, when
		// checkTimeUseLogs finds any. Otherwise the page is every neighbour in the chain with the
		// same page GUID, before and after, in chain order.
		if (question == null)
			return new ArrayList(0);

		List questions = new ArrayList();
		TimeUseInfo info = question.TimeUseInfo;
		if (info != null && info.TimeUseIndex == 0) {
			questions = checkTimeUseLogs(question);
				if (!questions.isEmpty())
					return questions;
		}
		UUID pageGuid = question.getPageGuid();
		List previousInPage = getPreviousInPage(question, pageGuid);
		List nextInPage = getNextInPage(question, pageGuid);
		questions.addAll(previousInPage);
		questions.add(question);
		questions.addAll(nextInPage);
		return questions;
	}

	// Saves first (with an audit log) when a data row exists. A non-empty page yields Success with
	// counter totals, while an empty page is left to the callback, which marks an end or first
	// page. Unless the state is NoHand, the page is also reported through onAudit.
	private Paging buildResult(com.gardedex.audit.SessionState direction, ArrayList questions, List list, Callback2 resultCallback) {
		reloadIfNeeded();
		Paging result = new Paging();
		result.setHistory(questions);
		result.entries =ListUtils.mapAll(answerMap.values(), o -> createAnswerItem((Question2) o));
		if (result.getHistory().size() > 0) {
			String mkey=defaultPageKey();
			if (!currentKey.equals(mkey)) {
				Question2 head = (Question2) list.get(0);
			}
			// End index receives the total question count and total count the completed count, the
			// two numbers the client shows as progress.
			result.setEndIndex(counter.TotalQuestionCount);
			result.setTotalCount(counter.CompletedQuestionCount);
			result.getSession().setResult(ResultCode.Success);
			result.setComplete(false);
		} else if (resultCallback != null)
			resultCallback.accept(result);
		if (direction != com.gardedex.audit.SessionState.NoHand) {
			List pageList = result.getHistory();
			// pageList is the result's own history list, so the head question's page added here
			// for an empty previous move also appears in the returned result.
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

    // Adds the question to its section's statistics and to every enclosing section, stopping at a
    // null section or at one whose owner has no enclosing section. It returns the depth of the
    // section's entry.
    private int recordSectionStats(Question2 question, com.gardedex.service.Question section,
                                   boolean complete, String specialType) {
        if (section == null || (section.getStatistics() != null && section.getStatistics().getBelongsSection() == null)) {
            return 0;
        }
        SectionExtend extend = questionCache.get(section.getRemark());
        com.gardedex.service.Question parent = null;
        // An existing entry only gains one to its total and passes the count up the chain; its
        // depth stays as first computed.
        if(extend!=null){
            extend.TotalQuestionCount++;
            recordSectionStats(question, section.getStatistics()!=null
                    ?section.getStatistics().getBelongsSection():parent, complete, specialType);
        }else{
            // A new entry takes depth 1 plus its parent's depth. Example: section B inside section
            // A, where A's parent stops the recursion: A gets depth 1 and B gets depth 2.
            extend = new SectionExtend();
            extend.QuestionName = getQuestionnaire().getRemark();
            extend.Name = section.getRemark();
            extend.Text = ExpressionHelper.evaluateString(section.getRule(), section, this.initInfo);

            com.gardedex.service.Question sectionParent = section.getStatistics() == null ? null : section.getStatistics().getBelongsSection();
            extend.ParentName =
                    !(sectionParent == null) && !(sectionParent.getRemark() == null) ? sectionParent.getRemark() : "";
            extend.TotalQuestionCount = 1;
            extend.DBGuid = currentGuid.toString();
            extend.Deep = 1;
            questionCache.put(section.getRemark(), extend);
            extend.Deep += recordSectionStats(question, section.getStatistics()!=null
                    ?section.getStatistics().getBelongsSection():parent, complete, specialType);
        }

        // complete is whether the answer came from the user (see recordQuestionStats);
        // special-answer codes then add to the dk, rf, empty or na counts, with a separate count
        // for ZHUGUAN questions.
        if (complete) {
            extend.CompletedQuestionCount++;
            if (specialType.equals("dk")) {
                extend.DKCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGDKCount++;
            } else if (specialType.equals("rf")) {
                extend.RFCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGRFCount++;
            } else if (specialType.equals("empty")) {
                extend.EmptyCount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGEmptyCount++;
            } else if (specialType.equals("na")) {
                extend.NACount++;
                if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN))
                    extend.ZGNACount++;
            }
        }
        return extend.Deep;
    }

    @SuppressWarnings("unchecked")
    private void loadSavedAnswers() throws XmlPullParserException {
        String dataSourceName =
                getQuestionnaire().getRemark() + "_Data";
        StringBuilder condition = new StringBuilder();
        List<String> params = new ArrayList<>();
        // Each primary key adds "column = ?" plus " and ", its value taken from the key question's
        // current answer, so the clause reads key1 = ? and ... ParametersMD5 = ? and user = ? and
        // (Status = ? or Status = ?).
        for (NamedItem item :
                (List<NamedItem>) getQuestionnaire().getEntries()) {
            condition.append(item.getName() + " = ?");
            condition.append(" and ");

            params.add(String.valueOf(ExpressionFactory.fromDataValue(((Question2) getQuestionnaire().getValidations()
                    .get(item.getName()))
                    .getDataValue(), null).getValue2()));
        }
        condition.append(" " + QuestionColumns.ParametersMD5ColumnName + " = ?").append(" and ");
        params.add(extraParameters);

        condition.append(" " + QuestionColumns.userName + " =? ").append("  and  (");
        params.add(userName);

        condition.append(QuestionColumns.Status + " = ?");
        params.add(String.valueOf(ExecuteStatus.Doing.getValue()));

        condition.append(" or ").append(QuestionColumns.Status + " = ? )");
        params.add(String.valueOf(ExecuteStatus.Success.getValue()));

        QuestionnaireDao2 dao = new QuestionnaireDao2(context);
        questionData
                data = dao.queryQuestionData(dataSourceName,
                new String[]{QuestionColumns.GuidColumnName, QuestionColumns.DataColumnName},
                condition.toString(), params.toArray(new String[0]),
                null, null, QuestionColumns.IdColumnName + " desc ", " 2");
        if (data != null) {
            // Adopting the found GUID makes later saves update that row instead of inserting a new
            // one, and the callback is told the GUID.
            currentGuid = UUID.fromString(data.getGuid());
            callback.onMessage(currentGuid.toString());
            String xml = GzipUtils.unzipToString(data.getData());
            DataRecordCodec codec = new DataRecordCodec();
            AnswerSnapshot dataRecord = codec.parseDataRecord(xml);
            if (dataRecord != null) {
                // Old change-tracking values are dropped before the saved answers replace the
                // current ones.
                answerCache.clear();
                loadPageData(getQuestionnaire(), dataRecord);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Question buildQuestionItem(Question2 question) {
        Cell2 cell = question.getMatrix() != null ? new Cell2() : null;
        if (cell != null) {
            cell.setName(question.getMatrix().getTitle());
            cell.setRowIndex(question.getMatrix().getIndex());
            cell.setColIndex(question.getMatrix().getCount());
            cell.value = question.getMatrix().getUuid();
        }
        Question item = new Question();
        item.setName(question.getName());
        item.setLabel(question.getTextString());
        item.setDescription(question.getDescriptionString());
        item.setUuid(question.getPageGuid());
        item.setPosition(cell);
        item.setDescription2(question.Multi);
        item.setDepth(question.getLocation());
        item.setLayout(question.getValueType());
        item.renderer = question.OtherwiseType;
        item.required = question.CanChangeAnswer;
        item.hint = question.AnswerDesc;
        item.weight = question.Score;
        item.visible = question.IsExam;
        if (question.NeedDisplayAnswer) {
            item.enabled = question.IsAnswerCorrect;
        }
        item.hidden = question.NeedDisplayAnswer;
        // SumBlock is the sum ticket captured when the question was asked inside a sum statement;
        // its GUID and amount become the item's stats.
        if (question.SumBlock != null) {
            Score sc = new Score();
            sc.label = question.SumBlock.uuid.toString();
            sc.value = question.SumBlock.amount;
            item.stats = sc;
        }
        // TableBlock is the header state copied when the question was asked inside a header; its
        // columns become Values and its pending rows become Groups.
        if (question.TableBlock != null) {
            SurveyStatistic st = new SurveyStatistic();
            st.Label = question.TableBlock.uuid;
            st.Mean = question.TableBlock.min;
            st.Variance = question.TableBlock.max;
            st.Total = question.TableBlock.sequence;
            st.Count = question.TableBlock.repeatCount;
            st.Valid = question.TableBlock.looping;

            item.rule = st;
            if (question.TableBlock.history != null && question.TableBlock.history.size() > 0) {
                item.rule.Values = new ArrayList<>();
                for (app.questiontype.Interval i : (List<app.questiontype.Interval>) question.TableBlock.history) {
                    Bracket b = new Bracket();
                    b.label = i.label;
                    b.lower = i.lower;
                    b.upper = i.upper;
                    item.rule.Values.add(b);
                }
            }
            if (question.TableBlock.pending != null && question.TableBlock.pending.size() > 0) {
                item.rule.Groups = new ArrayList<>();
                for (PriceRange r : (List<PriceRange>) question.TableBlock.pending) {
                    PriceBand p = new PriceBand();
                    p.label = r.label;
                    p.minIndex = r.minIndex;
                    p.low = r.low;
                    p.maxIndex = r.maxIndex;
                    p.high = r.high;
                    item.rule.Groups.add(p);
                }
            }
        }

        if (question.TimeUseInfo != null) {
            TimeUsePara para = new TimeUsePara();
            para.IsTimeUse = true;
            para.TimeUseGuid = question.TimeUseInfo.TimeUseGuid;
            para.Type = question.TimeUseInfo.TimeUseType;
            para.TimeUseIndex = question.TimeUseInfo.TimeUseIndex;
            para.IsTimeUseLogComplete = question.TimeUseInfo.IsTimeUseLogComplete;
            para.IdentifyName = question.TimeUseIdentify;
            para.Inteval = question.getBelongsSection().Score;
            item.timeUse = para;
            // Non-start time-use questions look up their grid's index range from the grid value,
            // so the client can show start and end rows.
            if (question.TimeUseInfo.TimeUseIndex != 0) {
                TimeUseSetting setting = findTimeUseSetting(para.TimeUseGuid,
                        question.TimeUseInfo.GridValue, question.TimeUseInfo.TimeUseType);
                item.timeUse.GridValue = setting.GridValue;
                item.timeUse.Start = setting.Start;
                item.timeUse.End = setting.End;
            }
        }

        // For a private answered question, the real value is replaced by a fresh empty value of
        // the same type and answered is set to true. Other questions carry a deep copy of their
        // value, or null when they have none.
        if (question.getOtherwiseAnswers().contains(OtherwiseAnswer.PRIVATE)
                && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            //设置私密答案
            item.setValue(ValueFactory.CreateValue(question.getValueType()));
            item.setAnswered(true);
        } else {
            if(question.getDataValue()==null){
                item.setValue(null);
            }else{
                item.setValue((DataValue) question.getDataValue().DeepClone());
            }
            item.setAnswered(false);
        }

        if (question.getDataValue() != null && !TextUtils.isEmpty(question.getDataValue().getRemark())) {
            item.setSubtitle(question.getDataValue().getRemark());
        }
        item.setChoices(question.getOtherwiseAnswers());
        item.setLocked(question.getIsPrimary());
        item.setStatus(question.getValidateStatus());
        item.setCode(question.getValidateMessage());
        // A question inside a table gets a branch block built from the table owner: title, hint,
        // remark and the owner's text. Children are the table's questions that the table's flow
        // names, each labelled with its evaluated text.
        if (question.getBelongsTable() != null) {
            com.gardedex.service.Question table = question.getBelongsTable();
            ConditionBlock block = new ConditionBlock();
            block.setCode(question.getName());
            block.setTitle(table.getRule().getValue());
            block.setExpression(table.getHint() == null ? null : table.getHint().getValue());
            block.setOperator(table.getRemark());
            block.setOperand(table.getStatistics().getTextString());
            TypedExpression expr = ExpressionHelper.EvaluateExpression(table.getRule(), question.getBelongsTable(), initInfo);
            if (expr instanceof StringExpression
                    && expr.getStatus() == ExpressionStatus.Correct
                    && expr.getDataType() == DataType.String) {
                block.setTitle((String) ((StringExpression) expr).getStoredValue());
            }
            item.setKey(table.getRemark());
            if (table.getStatistics() != null && table.getStatistics().getBelongsSection() != null
                    && table.getStatistics().getBelongsSection().getStatistics() != null) {
                item.setParent(buildQuestionItem(table.getStatistics().getBelongsSection().getStatistics()));
            }

            for (Question3 bi : question.getBelongsTable().getLayout().getQuestionsItem()) {
                Question2 q = (Question2) bi;
                if (!containsQuestionNamed(question.getBelongsTable().getStyle().getChildCodeBlock(), q.getName()))
                    continue;
                Question childItem = new Question();
                childItem.setName(q.getName());
                TypedExpression stringValue = ExpressionHelper.EvaluateExpression(q.getText(), question.getBelongsTable(), initInfo);
                if (stringValue.getStatus() == ExpressionStatus.Correct
                        && stringValue.getDataType() == DataType.String) {
                    childItem.setLabel((String) ((StringExpression) stringValue).getStoredValue());
                }
                block.getChildren().add(childItem);
            }
            item.setBranch(block);
            item.setJumpTarget(question.getBelongsTable().getRemark());
        } else if (question.getBelongsSection() != null) {
            com.gardedex.service.Question section = question.getBelongsSection();
            item.setKey(section.getRemark());
            if (section.getStatistics() != null) {
                item.setParent(buildQuestionItem(section.getStatistics()));
            }
        }

        for (Map.Entry<String, Question2> pair : question.getExQuestionsDict().entrySet()) {
            Question exItem = buildQuestionItem(pair.getValue());
            exItem.setOrder(pair.getValue().getBelongsCategory());
            item.getItems().add(exItem);
        }

        // A restricted-choice question keeps only the options picked in the referenced answer,
        // found by raw name in its section or an enclosing one. The filters return null when the
        // referenced value is not a set of the matching kind, and the layout then becomes null.
        if (question.getType() != null && !TextUtils.isEmpty(question.getType().getRefOtherQuestionAnswers())) {//受限自由选择题
            DataValue refValue = findValueByRawName(question.getBelongsSection(), question.getType().getRefOtherQuestionAnswers());
            if (question.getType().getTypeName() == QuestionType.Radio && refValue != null) {
                EnumerationValue2 value = filterSelectedOptions(refValue, item.getLayout());
                item.setLayout(value);
            }
            if (question.getType().getTypeName() == QuestionType.Set && refValue != null) {
                SetValue2 value = filterOptions(refValue, (SetValue2) item.getLayout());
                item.setLayout(value);
            }
            if (question.getType().getTypeName() == QuestionType.Sort && refValue != null) {
                SortValue2 value = sortSelectedOptions(refValue, (SortValue2) item.getLayout());
                item.setLayout(value);
            }
        }
        // This side effect feeds buildTempRefQuestion: the page state remembers the last ordinary
        // question shown, while primary keys, sections and tables are not recorded.
        if (!question.getIsPrimary() && question.getType() != null && question.getType().getTypeName() != QuestionType.Section
                && question.getType().getTypeName() != QuestionType.Table) {
            ((ParamSet) pageStates.get(currentKey)).name = question.getName();
        }
        // The validator gets the last word on the item, after all fields above are filled.
        answerSink.applyCorrection(item);
        return item;
    }

    // Maps an audit record onto audit-table columns; the server-existence and upload flags start
    // at 0, and the user name comes from the session.
    private ContentValues buildAuditContentValues(AuditRecord record) {
        ContentValues value = new ContentValues();
        value.put("SessionId", record.getName());
        value.put("DBGuid", record.getValue());
        value.put("EventTime", Long.valueOf(record.getDate().getTime()));
        value.put("LastedSeconds", Long.valueOf(record.getTimestamp()));
        value.put("QuestionName", record.getComment());
        value.put("EventKind", record.getState().name());
        value.put("AdtType", Integer.valueOf(record.getStatus()));
        value.put(QuestionColumns.OldValue, record.getLabel());
        value.put(QuestionColumns.NewValue, record.getTag());
        value.put(QuestionColumns.OldRemark, record.getExtra());
        value.put("GridValue", record.note);
        value.put(QuestionColumns.NewRemark, record.getSummary());
        value.put(QuestionColumns.AdtTable_AnswerValidateStatus, record.getAnswer());
        value.put(QuestionColumns.isExistOnServer, 0);
        value.put(QuestionColumns.UploadStatus, 0);
        value.put(QuestionColumns.userName, userName);
        value.put("OldEx", record.detail);
        value.put("NewEx", record.memo);
        return value;
    }

    private void runIfZhuguan(Question2 question, Action action) {
        // The action runs only for questions flagged ZHUGUAN; it lets the special-answer counters
        // update the matching ZHUGUAN count too.
        if (action == null || !question.getOtherwiseAnswers().contains(OtherwiseAnswer.ZHUGUAN)) {
            return;
        }
        action.execute();
    }

    @SuppressWarnings("unchecked")
    private void fillAnswerSnapshot(com.gardedex.service.Question section, AnswerSnapshot snapshot) {
        snapshot.score = score;
        for (Iterator it = section.getValidations().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Question2> pair = (Map.Entry) it.next();
            Question2 question = pair.getValue();
            if (question.getSection() != null) {
                fillAnswerSnapshot(question.getSection(), snapshot);
                continue;
            }
            if(question.getRuntimeCategary()== RouteAction.OffRoute && question.getDataValue().getAnswerStatus()==AnswerStatus.Empty){
                continue;
            }
            questionnaire.answer.QuestionItem item = new questionnaire.answer.QuestionItem();
            item.setDataType(question.getDataValue().getDataType());
            item.setDataValue(question.getDataValue());
            item.setName(question.getName());
            item.setCategory(question.getRuntimeCategary());
            item.correct = question.IsAnswerCorrect != null && question.IsAnswerCorrect;
            item.score = question.Score;
            if (question.getIsPrimary()) {
                item.setCategory(RouteAction.Keep);
            }
            snapshot.getQuestions().add(item);
            if(question.getExQuestionsDict().size()==0)continue;
            collectExQuestionAnswers(snapshot,question);
        }
        // The shared answerList is attached after the walk, so nested calls overwrite it with the
        // same list.
        snapshot.answerList = this.answerList;
    }

    @SuppressWarnings("unchecked")
    private void recordQuestionStats(Question2 question) {
        if (question.getDataValue().getDataType() == ValueType.Attention) {
            return;
        }
        // For time-use questions the dedup key is recorded before isOtherwiseEmpty is checked, so
        // an empty-allowed question also blocks later ones with the same key. Example: three
        // questions with identifier day_act and grid g1 are counted once.
        if (question.TimeUseInfo != null) {
            //时间序列: 序号为0的不计, 同一标识与格值只计1题.
            if (question.TimeUseInfo.TimeUseIndex == 0) return;
            String key = question.TimeUseIdentify + "_" + question.TimeUseInfo.GridValue;
            if (changedQuestions.contains(key)) return;
            changedQuestions.add(key);
            if (isOtherwiseEmpty(question)) return;
        }
        counter.TotalQuestionCount++;
        // Totals count questions that offer special answers, plus how many offered items are dk or
        // rf, whether or not they were chosen.
        if (question.OtherwiseType != null
                || question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
            counter.SpecialTotalQuestionCount++;
        }
        for (OtherwiseAnswer ea : question.getOtherwiseAnswers()) {
            if (ea == OtherwiseAnswer.EMPTY) {
                counter.EmptyTotalCount++;
            }
        }
        if (question.OtherwiseType != null) {

            for (ChoiceOption iv : (List<ChoiceOption>) question.OtherwiseType.getItems()) {
                if (iv.getValue().equals("dk")) {
                    counter.DKTotalCount++;
                } else if (iv.getValue().equals("rf")) {
                    counter.RFTotalCount++;
                }
            }
        }
        String specialType = "";
        // Completed counts only non-empty answers entered by the user; answers set by assignment
        // statements never count.
        boolean fromUser = question.getDataValue().getAnswerSource() == AnswerSource.User;
        if (fromUser && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            counter.CompletedQuestionCount++;
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                counter.SpecialQuestionCount++;
                specialType = question.getDataValue().getSpecialAnswer();
                if (question.getDataValue().getSpecialAnswer().equals("dk")) {
                    counter.DKCount++;
                    runIfZhuguan(question, () -> counter.ZGDKCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("rf")) {
                    counter.RFCount++;
                    runIfZhuguan(question, () -> counter.ZGRFCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("empty")) {
                    counter.EmptyCount++;
                    runIfZhuguan(question, () -> counter.ZGEmptyCount++);
                } else if (question.getDataValue().getSpecialAnswer().equals("na")) {
                    counter.NACount++;
                    runIfZhuguan(question, () -> counter.ZGNACount++);
                }
            }
        }
        else{
            Log.d("RecordCounter","RecordCounter: 1");
        }
        // Section statistics are updated even for questions that do not count as completed, with
        // complete set from the answer source alone.
        recordSectionStats(question, question.getBelongsSection(), fromUser, specialType);
    }

    // Normalises text before it is assigned to a value of the given type; types not listed are
    // returned unchanged.
    private String formatAnswerValue(Answer value, String text) {
        switch (value.getType()) {
            case String:
                TextValue textValue = value instanceof TextValue ? ((TextValue) value) : null;
                // Bounded string precision truncates the text. Example: digits 5 turns "abcdefg"
                // into "abcde".
                if (textValue.getPrecision().isBounded() && textValue.getPrecision().getDigits() < text.length()) {
                    text = text.substring(0, textValue.getPrecision().getDigits());
                }
                break;
            case Real:
                RealValue2 realValue = value instanceof RealValue2 ? (RealValue2) value : null;
                // Real text is parsed by the value type, then clamped to numeric bounds. Example:
                // bounds 1 to 5 turn "0.3" into 1 before it is formatted.
                BigDecimal realVal
                        = realValue.parseValue(text);
                if (realValue.getUpperBound().getKind() == LimitKind.Number && realVal
                        .compareTo(realValue.getUpperBound().getValue()) > 0) {
                    realVal
                            = realValue.getUpperBound().getValue();
                }
                if (realValue.getLowerBound().getKind() == LimitKind.Number && realVal
                        .compareTo(realValue.getLowerBound().getValue()) < 0) {
                    realVal
                            = realValue.getLowerBound().getValue();
                }
                text = realValue.format(realVal);
                break;
            case Integer:
                IntegerValue2 intValue = value instanceof IntegerValue2 ? ((IntegerValue2) value) : null;
                if (intValue == null) {
                    break;
                }
                // Integer text is rounded half up, then clamped. Example: bounds 0 to 10 turn
                // "12.6" into 13 and then 10.
                BigDecimal val = new BigDecimal(text).setScale(0, BigDecimal.ROUND_HALF_UP);
                if (intValue.getUpperBound().getKind() == LimitKind.Number && val
                        .compareTo(intValue.getUpperBound().getValue()) > 0) {
                    val
                            = intValue.getUpperBound().getValue();
                }
                if (intValue.getLowerBound().getKind() == LimitKind.Number && val
                        .compareTo(intValue.getLowerBound().getValue()) < 0) {
                    val
                            = intValue.getLowerBound().getValue();
                }
                text = intValue.format(val);
                break;
        }
        return text;
    }

    // Rebuilds the special-answer options from the option set (its working copy when one exists)
    // and decides whether a chosen special answer needs checking. It depends on OtherwiseType
    // already existing, which applyOtherwise creates at load time.
    private void applyOtherwiseOption(Question2 question) {
        if (TextUtils.isEmpty(question.OtherwiseOption)) {
            return;
        }
        question.OtherwiseOption = question.OtherwiseOption.trim();
        OptionSet optionDefinition = (OptionSet) definition.getOptions().get(question.OtherwiseOption);
        if (optionDefinition == null) {
            return;
        }
        OptionSet optionSet = clonedOptionSets.get(question.OtherwiseOption);
        optionSet = optionSet != null ? optionSet : optionDefinition;
        applyOptions(question, optionSet, question.OtherwiseType);
        if (question.getValidateStatus() == AnswerState.Erroneous) {
            return;
        }
        // NeedVerify is set only when all of these hold: the question is not erroneous, it has a
        // special answer, it is not already NeedVerify, and every otherwise item passes
        // isNotSpecialAnswer.
        if (question.getDataValue().getAnswerStatus() != AnswerStatus.SpecialAnswer) {
            return;
        }
        if (question.getValidateStatus() == AnswerState.NeedVerify) {
            return;
        }
        if (!ListUtils.allMatch(question.OtherwiseType.getItems(), ex -> isNotSpecialAnswer(question, ((ChoiceOption) ex)))) {
            return;
        }
        // A chosen "empty" answer is accepted without a flag when the question itself allows
        // EMPTY.
        if (question.getDataValue().getSpecialAnswer().equals("empty")
                && question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
            return;
        }
        question.setValidateStatus(AnswerState.NeedVerify);
    }

    // ---- Helpers ----

    /**
     * 在栏目及其上级栏目中按原始名称查找问题的答案
     */
    private DataValue findValueByRawName(com.gardedex.service.Question section, String rawName) {

        // Checks this section's questions by raw name, in map order, before moving to the section
        // that holds this section's owner question, up to the top.
        if (section == null) {
            return null;
        }
        HashMap map = section.getValidations();
        if (map == null) {
            return null;
        }
        Question3 question3 = null;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Question2) entry.getValue()).getRawName().equals(rawName)) {
                question3 = (Question2) entry.getValue();

                break;
            }
        }
        // 1,问题所属的主问题如果能搜索到，则直接返回被更新的dataValue
        if (question3 != null) {
            return question3.getDataValue();
        }
        // 递归调用
        else {
            if (section.getStatistics() == null) {
                return null;
            }
            return findValueByRawName(section.getStatistics().getBelongsSection(), rawName);
        }
    }

    /**
     * 答案变正确了，则相关计数要回转
     */
    private void revertAnswerCounts(Question2 question) {
        // Undoes the completed and special-answer counts that recordQuestionStats added for a user
        // answer; applyErrorRule calls it right after marking a question Erroneous. Total counts
        // and section statistics stay unchanged.
        if (question.getDataValue().getDataType() == ValueType.Attention) {
            return;
        }

        if (question.getValidateStatus() != AnswerState.Erroneous) {
            return;
        }
        // 路由状态将要反转的题是无效的
        if (question.getRuntimeCategary() == RouteAction.OffRoute) {
            return;
        }
        // Example: a user "dk" answer on a ZHUGUAN question lowers completed, special, DK and
        // ZHUGUAN-DK by one each.
        if (question.getDataValue().getAnswerSource() == AnswerSource.User) {
            counter.CompletedQuestionCount--;
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                counter.SpecialQuestionCount--;
                if (question.getDataValue().getSpecialAnswer().equals("dk")) {

                    counter.DKCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementDkCount());
                }

                else if (question.getDataValue().getSpecialAnswer().equals("rf")) {
                    counter.RFCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementRfCount());
                }

                else if (question.getDataValue().getSpecialAnswer().equals("empty")) {
                    counter.EmptyCount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementEmptyCount());
                }
                else if (question.getDataValue().getSpecialAnswer().equals("na")) {
                    counter.NACount--;
                    QuestionnaireEngine engine = this;
                    runIfZhuguan(question, () -> engine.decrementNaCount());
                }

            }

        }
    }

    // Only questions whose option set was changed by an option operation are rebuilt; all others
    // keep the options set at load.
    private void validateQuestion(Question2 question) {

        OptionSet originalOptionSet = (OptionSet) originalOptionSets
                .get(question.getType().getName());
        if (originalOptionSet == null) {
            return;
        }
        OptionSet clonedOptionSet = (OptionSet) clonedOptionSets.get(question.getType().getName());
        // 优先使用克隆后的选项集
        if (clonedOptionSet == null) {
            // The working copy from this run wins over the original, so options added or removed
            // by the flow are what the question offers.
            assignValueTypeByKind(question, originalOptionSet);

        } else {
            assignValueTypeByKind(question, clonedOptionSet);

        }
        // After options change, a previously chosen code may have disappeared, so the answer is
        // checked again.
        verifyChoiceAnswer(question);
    }

    private Answer buildCardinalityRule(AnswerSpec spec) {
        // Date types get only a precision when a multiplicity is given; no bounds are applied.
        DateValue2 date = new DateValue2();
        Precision precision = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            precision.setKind(PrecisionKind.Number);
            precision.setDigits(spec.getMultiplicity());
        }
        date.setPrecision(precision);
        return date;
    }

    // Depth-first search that removes the first option with the given order from whichever list
    // holds it, and returns true once it has.
    private boolean removeOptionByOrder(List optionset, int order) {
        if (optionset == null || optionset.size() == 0) {
            return false;
        }
        for (int i = 0; i < optionset.size(); i++) {
            QuestionOption qo = (QuestionOption) optionset.get(i);
            if (qo.getOrder() == order) {
                optionset.remove(i);
                return true;
            }
            if (removeOptionByOrder(qo.getChildOptions(), order)) {
                return true;
            }
        }
        return false;
    }

    // Builds the timestamp text written into the create and last-update columns, in the fixed
    // yyyy-MM-dd HH:mm:ss layout.
    private String getCurrentTime() {
        CacheHelper cal = new CacheHelper();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return df.format(cal);
    }

    // Counts digits after the first dot. Example: "12.50" gives 2, "7" gives 0, empty text gives
    // 0.
    private int countDecimalPlaces(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        int pointIndex = val.indexOf(".");
        if (pointIndex < 0) {
            return 0;
        }
        return val.length() - pointIndex - 1;
    }

    // Clears everything a flow run builds, so the next replay starts fresh: counters, section
    // counts, chain ends, block states and working option sets. Answers are kept. resetAndLoad
    // pairs it with refreshCurrent.
    private void resetState() {
        lastQuestionName = "";
        resetCounters();
        // 重置分栏目计数
        resetSectionCounters();
        headQuestion = null;
        completed = false;
        currentSection = null;
        currentPage = null;
        currentGuid2 = emptyGuid;
        currentHeader = null;
        active = true;
        // cacheKey goes back to the root label, so a return statement must be reached again to set
        // a different end message.
        cacheKey = paramSet.getLabel() != null ? paramSet.getLabel() : "";
        blockIndex = 0;
        currentQuestion = null;
        paramSet.getChildren().clear();
        publicMap.clear();
        timeUses.clear();
        resetAllQuestions(getQuestionnaire());
        clonedOptionSets.clear();
        score = new BigDecimal(0);
        hasScore = false;
        dirtyQuestions.clear();
    }

    // Confirm rules raise a message only when the answer changed on this submission. If any
    // message arises, every submitted question gets its previous value back and false is returned.
    // trace skips the check completely.
    private boolean validateConfirms(boolean trace, List<Question> questionsCurPage) {
        confirmMessages.clear();
        if (trace) {
            return true;
        }
        for (Question question : questionsCurPage) {
            if (question.getValue().getDataType() == ValueType.Sync) {
                continue;
            }
            Question3 question3 = findQuestion(question.getName());

            DataValue dataValue = (DataValue) answered.get(question3);
            if (question3 != null && question3.ConfirmStatus == AnswerState.Erroneous && dataValue != null) {
                // Both empty, or equal, means unchanged; only a changed answer on a
                // confirm-flagged question adds its message.
                if ((dataValue.getAnswerStatusMember() == AnswerStatus.Empty
                        && question3.getDataValue().getAnswerStatusMember() == AnswerStatus.Empty)
                        || dataValue.Equals(question3.getDataValue())) {

                } else {
                    confirmMessages.add(question3.ConfirmMessage);
                }
            }
        }
        if (confirmMessages.size() == 0) {
            return true;
        }
        // 有待确认的题时恢复原答案
        Iterator itr = answered.keySet().iterator();
        while (itr.hasNext()) {
            Question3 question3 = (Question2) itr.next();
            question3.setDataValue((DataValue) answered.get(question3));

        }
        return false;

    }

    // Adds every answered extra question, at any depth, to the snapshot, using the owner's route
    // category; questions never answered (source None) are skipped.
    private static void collectExQuestionAnswers(AnswerSnapshot ss, Question2 question) {
        if (question.getExQuestionsDict() == null || question.getExQuestionsDict().size() == 0) {
            return;
        }
        for (Map.Entry<String, Question2> s : question.getExQuestionsDict().entrySet()) {

            Question3 item = (Question3) s.getValue();
            if (item.getDataValue().getAnswerSource() == AnswerSource.None) {
                continue;
            }
            questionnaire.answer.QuestionItem answerItem = new questionnaire.answer.QuestionItem();
            answerItem.setDataType(item.getDataValue().getDataType());
            answerItem.setDataValue(item.getDataValue());
            answerItem.setName(item.getName());
            answerItem.setCategory(question.getRuntimeCategary());
            ss.getQuestions().add(answerItem);
            collectExQuestionAnswers(ss, s.getValue());
        }
    }

    // Puts every registered question off the route and resets its validation, confirm, scoring and
    // time-use fields before the flow replay marks reached ones as Ask or Keep. Questions already
    // off the route were reset when they first left it and are skipped. Answers stay untouched.
    private synchronized void resetAllQuestions(QuestionGroup questionnaire) {
        Iterator itr = questionsByName.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, Question2> en = (Map.Entry<String, Question2>) itr.next();
            Question2 q = (Question2) en.getValue();

            if (q.getRuntimeCategary() == RouteAction.OffRoute) {
                continue;
            }
            q.setRuntimeCategary(RouteAction.OffRoute);
            q.setValidateStatus(AnswerState.Correct);
            q.setValidateMessage("");
            q.ConfirmStatus = AnswerState.Correct;
            q.ConfirmMessage = "";
            q.setNext(null);
            q.Score = new BigDecimal(0);
            q.AnswerDesc = "";
            q.CanChangeAnswer = true;
            q.IsAnswerCorrect = null;
            q.TimeUseInfo = null;
            if (q.getExQuestionsDict().size() > 0) {
                Iterator itr1 = q.getExQuestionsDict().entrySet().iterator();
                while (itr1.hasNext()) {
                    Map.Entry<String, Question2> enEx = (Map.Entry<String, Question2>) itr1.next();

                    enEx.getValue().setRuntimeCategary(RouteAction.OffRoute);

                }
            }
        }

    }

    // Float types: integer digits come from the multiplicity and decimal digits default to 0. When
    // both bounds are set, an interval is added and decimal digits become the larger count.
    // Example: bounds "0.5" and "100.25" allow 2 decimals.
    private Answer buildRangeRule(AnswerSpec spec) {
        RealValue2 r = new RealValue2();
        Precision digit = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            digit.setKind(PrecisionKind.Number);
            digit.setDigits(spec.getMultiplicity());
        }
        Precision digitDecimal = new Precision();
        digitDecimal.setKind(PrecisionKind.Number);
        digitDecimal.setDigits(0);
        r.setDecimalPrecision(digitDecimal);
        r.setIntegerPrecision(digit);

        if (spec.getUpperbound() != null && !spec.getUpperbound().equals(defaultBound)) {
            if (spec.getLowerbound() != null && !spec.getLowerbound().equals(defaultBound)) {
                LimitValue up = new LimitValue();
                up.setKind(LimitKind.Number);
                up.setValue(new BigDecimal(spec.getUpperbound()));
                LimitValue lower = new LimitValue();
                lower.setKind(LimitKind.Number);
                lower.setValue(new BigDecimal(spec.getLowerbound()));
                Interval inter = new Interval();
                inter.setUpper(up);
                inter.setLower(lower);
                r.getIntervals().add(inter);
                int upper = countDecimalPlaces(spec.getUpperbound());
                int lowerCount = countDecimalPlaces(spec.getLowerbound());
                r.getDecimalPrecision().setDigits(Math.max(upper, lowerCount));

            }
        }
        return r;
    }

    // Joins the confirm messages with CRLF into one QuestionConfirm result carrying the current
    // progress counts.
    private Paging buildConfirmResult() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < confirmMessages.size(); i++) {
            sb.append((String) confirmMessages.get(i));
            if (i != confirmMessages.size() - 1) {
                sb.append("\r\n");
            }
        }
        Paging p = new Paging();
        p.getSession().setResult(ResultCode.QuestionConfirm);
        p.getSession().setMessage(sb.toString());
        p.setEndIndex(counter.TotalQuestionCount);

        p.setTotalCount(counter.CompletedQuestionCount);

        return p;
    }

    // Returns the full stack trace as text and also logs it.
    private String getErrorInfo(Throwable throwable) {
        StringWriter sw = new StringWriter();

        PrintWriter pw = new PrintWriter(sw);

        throwable.printStackTrace(pw);

        pw.close();

        String error = sw.toString();
        Log.i("getErrorInfo", "------" + error);
        return error;

    }

    // Keeps the radio options whose position is in the referenced set answer; returns null when
    // the value is not a SetValue or the layout is not an enumeration.
    private EnumerationValue2 filterSelectedOptions(DataValue dv, Answer answer) {
        EnumerationValue2 set = new EnumerationValue2();
        if (dv instanceof SetValue) {
            SetValue sv = (SetValue) dv;
            if (answer instanceof EnumerationValue2) {
                for (Object coll : ((EnumerationValue2) answer).getItems()) {
                    ChoiceOption option = (ChoiceOption) coll;
                    if (sv.Contains(option.getPosition())) {
                        set.getItems().add(option);
                    }

                }
                return set;
            }
        }
        return null;
    }

    // Assigns startup parameters to the questionnaire's variables and records them twice:
    // parameters holds the whole map serialised, and extraParameters a digest of only the
    // non-empty values for declared variables, used to match stored rows.
    private void fillParameters(HashMap params) throws IOException {
        HashMap parij = new HashMap();
        if (this.getQuestionnaire() != null && this.getQuestionnaire().getSubEntries() != null) {
            if (!this.getQuestionnaire().getSubEntries().isEmpty() && params != null) {
                List<VariableDefinition> parYs = new ArrayList();
                Iterator<VariableDefinition> iter = this.getQuestionnaire().getSubEntries().iterator();

                String ywParamValue;

                while (iter.hasNext()) {
                    VariableDefinition item = iter.next();

                    // 取参数
                    if (params.containsKey(item.getName())) {
                        ywParamValue = (String) params.get(item.getName());
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            parij.put(item.getName(), ywParamValue);
                        }

                    } else {
                        ywParamValue = null;
                    }

                    // 分两种情况一种是循环另外一种是非循环
                    if (item.getType() != null
                            && item.getType().getDataTypeCategary() == DataCategory.Cycle
                            && !TextUtils.isEmpty(item.getType().getCycleLowerbound())
                            && !TextUtils.isEmpty(item.getType().getCycleUpperbound())) {
                        String[] paramValues = null;
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            paramValues = ywParamValue.split("-");
                        }
                        double doubleStart = Double
                                .parseDouble(item.getType().getCycleLowerbound());
                        double doubleEnd = Double
                                .parseDouble(item.getType().getCycleUpperbound());
                        int cycleStart = (int) doubleStart;
                        int cycleEnd = (int) doubleEnd;
                        for (int i = cycleStart; i <= cycleEnd; i++) {
                            VariableDefinition yw = item.DeepClone();
                            yw.setName(
                                    QuestionnaireLookup.resolveParameterName(this.getQuestionnaire(), yw.getName(),
                                            true,
                                            i));
                            yw.getType().setDataTypeCategary(DataCategory.Single);
                            resetAnswer(yw);
                            String paramValue = "";
                            // 参数根据-分隔，一个一个对应到循环变量
                            if (paramValues != null && paramValues.length > (i - cycleStart)) {
                                paramValue = paramValues[i - cycleStart];
                            }
                            // 循环变量本身单独设置的值优先
                            String pFillValue = (String) params
                                    .get(stripSuffix(yw.getName()));
                            if (!TextUtils.isEmpty(pFillValue)) {
                                paramValue = pFillValue;
                            }
                            if (!TextUtils.isEmpty(paramValue)) {
                                assignValue(yw, paramValue, i);

                            }

                            parYs.add(yw);

                        }
                    } else {
                        resetAnswer(item);
                        if (!TextUtils.isEmpty(ywParamValue)) {
                            assignValue(item, ywParamValue, 0);
                        }
                    }

                }

                // Clones are appended only after the loop, since adding to the list while
                // iterating it would break the iterator.
                this.getQuestionnaire().getSubEntries().addAll(parYs);

            }
        }
        parameters = MapXmlWriter.serialize(params);
        extraParameters = DigestUtil.md5(MapXmlWriter.serialize(parij));

    }

    private Answer buildLengthRule(AnswerSpec spec) {
        // Integer types: the digit limit comes from the multiplicity, and an interval is added
        // only when both bounds are set.
        IntegerValue2 iv = new IntegerValue2();
        Precision digit = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            digit.setKind(PrecisionKind.Number);
            digit.setDigits(spec.getMultiplicity());
        }
        iv.setPrecision(digit);
        if (spec.getUpperbound() != null && !spec.getUpperbound().equals(defaultBound)) {
            if (spec.getLowerbound() != null && !spec.getLowerbound().equals(defaultBound)) {
                LimitValue up = new LimitValue();
                up.setKind(LimitKind.Number);
                up.setValue(new BigDecimal(spec.getUpperbound()));
                LimitValue lower = new LimitValue();
                lower.setKind(LimitKind.Number);
                lower.setValue(new BigDecimal(spec.getLowerbound()));
                Interval inter = new Interval();
                inter.setUpper(up);
                inter.setLower(lower);
                iv.getIntervals().add(inter);

            }
        }

        return iv;
    }

    // Copies a set value type with only the options picked in the referenced set answer; null when
    // the value is not a SetValue.
    private SetValue2 filterOptions(DataValue dv, SetValue2 sv) {
        SetValue2 svSet = sv.duplicate();
        svSet.getEnumeration().getItems().clear();
        // 将sv中 dv中已经选中的选项加入到svSet中
        if (dv instanceof SetValue) {
            SetValue dt = (SetValue) dv;
            for (Object coll : sv.getEnumeration().getItems()) {
                ChoiceOption option = (ChoiceOption) coll;
                if (dt.Contains(option.getPosition())) {
                    svSet.getEnumeration().getItems().add(option);
                }

            }
            return svSet;
        }

        return null;
    }

    // Creates the section's local variables; a cycle local with both bounds becomes one variable
    // per index, named by QuestionnaireLookup.
    private void expandLocals(com.gardedex.service.Question section) {
        if (section == null || section.getScope() == null) {
            return;
        }
        for (LocalVariable local : section.getScope().getLocalsItem()) {
            // 循环变量展开，包括题的
            boolean cycle = false;
            int cycleStart = 1;
            int cycleEnd = 1;
            if (local.getType() != null
                    && local.getType().getDataTypeCategary() == DataCategory.Cycle) {
                if (!TextUtils.isEmpty(local.getType().getCycleLowerbound())
                        && !TextUtils.isEmpty(local.getType().getCycleUpperbound())) {
                    cycle = true;
                    double doubleStart = Double
                            .parseDouble(local.getType().getCycleLowerbound());
                    double doubleEnd = Double
                            .parseDouble(local.getType().getCycleUpperbound());
                    cycleStart = (int) doubleStart;
                    cycleEnd = (int) doubleEnd;
                }
            }

            if (!cycle) {
                initLocalItem(local);
                continue;
            }
            // 下面是循环变量的情况
            for (int i = cycleStart; i <= cycleEnd; i++) {
                LocalVariable localx = local.DeepClone();
                localx.setName(
                        QuestionnaireLookup.resolveLocalName(section, localx.getName(), cycle, i));
                initLocalItem(localx);
            }

        }

    }

    // Sort counterpart of filterOptions, keeping only options present in the referenced sort
    // answer; null for any other value kind.
    private SortValue2 sortSelectedOptions(DataValue dv, SortValue2 orignal) {
        SortValue2 sort2 = orignal.duplicate();
        sort2.getEnumeration().getItems().clear();
        // 将sv中 dv中已经选中的选项加入到sort2中

        if (dv instanceof SortValue) {
            SetValue dt = (SortValue) dv;
            for (Object coll : orignal.getEnumeration().getItems()) {
                ChoiceOption option = (ChoiceOption) coll;
                if (dt.Contains(option.getPosition())) {
                    sort2.getEnumeration().getItems().add(option);
                }

            }
            return sort2;
        }

        return null;
    }

    // Gives the variable its value type and an empty value, then registers it in the shared static
    // map.
    private void initLocalItem(LocalVariable localx) {
        assignValueType(localx);
        localx.setDataValue(ValueFactory.CreateValue(localx.getValueType()));
        localsByName.put(localx.getName(), localx);
    }

    // Stores the compressed snapshot. An existing GUID updates that row, marking it Doing and not
    // uploaded. Without one, it looks for a row to take over or retire, and otherwise inserts a
    // new row with a fresh GUID.
    private void saveData(byte[] content) {
        String table = this.getQuestionnaire().getRemark() + "_Data";
        QuestionnaireDao2 dao = new QuestionnaireDao2(context);
        // 如果有guid，更新数据表
        if (!currentGuid.equals(emptyGuid)) {
            // 更新
            ContentValues values = new ContentValues();
            values.put(QuestionColumns.DataColumnName, content);
            values.put(QuestionColumns.LastUpdateTimeColumnName, getCurrentTime());
            values.put(QuestionColumns.UploadStatus, 0);
            values.put(QuestionColumns.Status, ExecuteStatus.Doing.getValue());
            dao.updateRows(table, values, QuestionColumns.GuidColumnName + "=?  and "
                    + QuestionColumns.userName + " = ?",
                    new String[] {
                            currentGuid.toString(), userName
                    });
            return;
        } else if (this.getQuestionnaire().getEntries().size() > 0) {
            // 新答卷是否已经存在同样参数的试卷，并且处于answering状态
            StringBuilder sbWhere = new StringBuilder();
            List<String> whereVal = new ArrayList<>();
            for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getEntries()) {
                sbWhere.append(q.getName() + " = ? ");
                sbWhere.append(" and ");
                Question3 question3 = (Question2) this.getQuestionnaire()
                        .getValidations()
                        .get(q.getName());
                whereVal
                        .add(String.valueOf(
                                ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                                        .getValue2()));

            }
            sbWhere.append(QuestionColumns.ParametersMD5ColumnName + " =? ");

            whereVal.add(extraParameters);
            sbWhere.append(" and (");
            sbWhere.append(QuestionColumns.Status + " = ?");
            whereVal.add(ExecuteStatus.Doing.getValue() + "");
            sbWhere.append(" or ");
            sbWhere.append(QuestionColumns.Status + " = ? )");
            whereVal.add(ExecuteStatus.Success.getValue() + "");
            String whereClause = sbWhere.toString();
            String guid = dao.queryGuid(table, new String[] {
                    QuestionColumns.GuidColumnName
            }, whereClause,
                    whereVal.toArray(new String[0]),
                    null, null, QuestionColumns.IdColumnName + " desc ", " 1");
            // 完全同样的状态，则更新，不同状态则设置status为failed
            if (!TextUtils.isEmpty(guid)) {
                // A row with the same keys, digest and Doing or Success status is adopted, and the
                // recursive call takes the update branch.
                currentGuid = UUID.fromString(guid);
                this.callback.onMessage(currentGuid.toString());
                saveData(content);
                return;
            } else {
                // 失败的情况，弱化参数只剩下主参数
                sbWhere = new StringBuilder();
                whereVal = new ArrayList<>();
                for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getEntries()) {
                    sbWhere.append(q.getName() + " = ? ");
                    sbWhere.append(" and ");
                    Question3 question3 = (Question2) this.getQuestionnaire()
                            .getValidations()
                            .get(q.getName());
                    whereVal
                            .add(String.valueOf(
                                    ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                                            .getValue2()));

                }
                sbWhere.append(QuestionColumns.Status + "=?");
                whereVal.add(ExecuteStatus.Doing.getValue() + "");
                whereClause = sbWhere.toString();
                guid = dao.queryGuid(table, new String[] {
                        QuestionColumns.GuidColumnName
                },
                        whereClause, whereVal.toArray(new String[0]), null, null, null, " 1");
                if (!TextUtils.isEmpty(guid)) {
                    dao.updateStatus(table, QuestionColumns.GuidColumnName,
                            ExecuteStatus.Failed.getValue(),
                            guid);
                    // 更新一遍
                    saveData(content);
                    return;
                }

            }

        }

        // 插入数据库
        ContentValues values = new ContentValues();
        for (NamedItem q : (List<NamedItem>) this.getQuestionnaire().getEntries()) {
            Question3 question3 = (Question2) this.getQuestionnaire()
                    .getValidations().get(q.getName());
            values.put(q.getName(), String.valueOf(
                    ExpressionFactory.fromDataValue(question3.getDataValue(), null)
                            .getValue2()));

        }
        // New rows store the parameter map compressed, its digest, and the primary-key values as
        // text, so later lookups can match them.
        byte[] pzip = GzipUtils.zipString(parameters);
        values.put(QuestionColumns.ParametersColumnName,
                pzip);
        values.put(QuestionColumns.ParametersMD5ColumnName, extraParameters);
        String now = getCurrentTime();
        UUID guid = UUID.randomUUID();
        values.put(QuestionColumns.GuidColumnName, String.valueOf(guid));
        values.put(QuestionColumns.DataColumnName, content);
        values.put(QuestionColumns.Status, ExecuteStatus.Doing.getValue());
        values.put(QuestionColumns.CreateTimeColumnName, now);
        values.put(QuestionColumns.LastUpdateTimeColumnName, now);
        values.put(QuestionColumns.isExistOnServer, 0);
        values.put(QuestionColumns.UploadStatus, 0);
        values.put(QuestionColumns.userName, userName);
        dao.insertRow(table, values);
        currentGuid = guid;
        this.callback.onMessage(currentGuid.toString());

    }

    // Turns a trailing bracket index into an underscore suffix. Example: "a[3]" becomes "a_3";
    // text without a later closing bracket, such as "a" or "a]b[", is returned unchanged.
    private String stripSuffix(String str) {
        int indexOf;
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int indexOf2 = str.lastIndexOf('[');
        return (indexOf2 < 0 || (indexOf = str.lastIndexOf(']')) < 0 || indexOf <= indexOf2) ? str : str.substring(0, indexOf2) + '_' + str.substring(indexOf2 + 1, indexOf);
    }

    // With check set, walks forward from question past completed answers and returns the page of
    // the first one that needs attention, or the page of the last question passed when the chain
    // runs out. Without check, it returns the given question's page.
    private List getNextAnswered(boolean check, Question2 question) {
        Question2 last = null;
        if (check) {
            Question2 next;
            for (; question != null; question = next) {
                // Answers not entered by the user stop the walk, except for time-use questions
                // past the start and start questions that allow EMPTY.
                if (question.getDataValue().getAnswerSource() != AnswerSource.User) {
                    TimeUseInfo timeUseInfo = question.TimeUseInfo;
                    if (timeUseInfo == null || timeUseInfo.TimeUseIndex == 0 && !question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
                        break;
                    }
                }
                // A "na" special answer, an empty answer or an unfinished time-use group also
                // stops the walk.
                if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer
                        && question.getDataValue().getSpecialAnswer().equals("na")
                        || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || !isTimeUseFinished(question)) {
                    break;
                }
                TimeUseInfo timeUseInfo = question.TimeUseInfo;
                // Validation flags stop the walk only for ordinary questions and time-use start
                // questions; later grid entries do not.
                if ((timeUseInfo == null || timeUseInfo.TimeUseIndex == 0)
                        && (question.getValidateStatus() == AnswerState.Erroneous || question.getValidateStatus() == AnswerState.NeedVerify)) {
                    break;
                }
                next = question.getNext();
                last = question;
            }
        }
        if (question == null) {
            question = last;
        }
        if (question == null) {
            return new ArrayList();
        }
        return getPageQuestions(question);
    }

    // True when the question's name is one of the questionnaire's primary-key entries.
    private boolean containsQuestionName(Question2 question) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getEntries() == null || getQuestionnaire().getEntries().size() <= 0)) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getEntries()) {
                if (namedItem.getName().equals(question.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Clears the grid indexes in setting's range that setting2 does not cover. Example: range 2 to
    // 6 and setting2 4 to 8 clear indexes 2 and 3; a null setting2 clears the whole range.
    private static void clearTimeUseRange(Question2 question, TimeUseSetting setting, TimeUseSetting setting2, TimeUse timeUse) {
        List arrayList = new ArrayList();
        int i = setting.Start;
        while (i <= setting.End) {
            if (setting2 == null || setting2.Start > i || setting2.End < i) {
                arrayList.add(Integer.valueOf(i));
            }
            i++;
        }
        clearTimeUseAnswers(question, arrayList, timeUse);
    }

    // Returns the page to show after question's page: the same page while any of its questions is
    // unanswered, an empty list when its last question is the chain tail, and otherwise the first
    // page needing attention after it.
    private List resolveNextQuestions(Question2 question, PageReq pageReq, boolean z) {
        if (question == null) {
            question = headQuestion;
            getNextAnswered(z, question);
        }
        List pageQuestions = getPageQuestions(question);
        if (!hasMatchingAnswer(pageQuestions)) {
            return pageQuestions;
        }
        Question2 lastQuestion = (Question2) ListUtils.findLast(pageQuestions, null);
        if (lastQuestion != null && !lastQuestion.equals(currentQuestion)) {
            TextUtils.isEmpty(pageReq.ChildSessionId);
            Question2 next = lastQuestion.getNext();
            TimeUseInfo timeUseInfo = lastQuestion.TimeUseInfo;
            // After a time-use start question, the following grid entries of the same group are
            // skipped, so the walk resumes after the grid; a grid that runs to the end of the
            // chain yields an empty list.
            if (timeUseInfo != null && timeUseInfo.TimeUseIndex == 0) {
                TimeUseInfo nextInfo = next.TimeUseInfo;
                if (nextInfo != null && nextInfo.TimeUseIndex != 0) {
                    String str = nextInfo.TimeUseGuid;
                    // Skip the rest of the time-use block that follows.
                    while (true) {
                        TimeUseInfo info = next.TimeUseInfo;
                        if (info == null || !info.TimeUseGuid.equals(str)) {
                            break;
                        }
                        if (next.getNext() == null) {
                            return new ArrayList();
                        }
                        next = next.getNext();
                    }
                }
            }
            return getNextAnswered(z, next);
        }
        return new ArrayList();
    }

    private static Boolean isNotSpecialAnswer(Question2 question, ChoiceOption option) {
        // True when the option's value differs from the chosen special answer code.
        return !option.getValue().equals(question.getDataValue().getSpecialAnswer());
    }

    // Indexes are positions in the group's list for the question's identifier; each picked
    // question loses its value, remark and extra-question values.
    private static void clearTimeUseAnswers(Question2 question, List list, TimeUse timeUse) {
        List list2 = (List) timeUse.QuestionDic.get(question.TimeUseIdentify);
        if (list2 != null) {
            for (Integer index : (List<Integer>) list) {
                Question2 question2 = (Question2) list2.get(index.intValue());
                question2.getDataValue().Clear();
                question2.getDataValue().setRemark(null);
                for (Question3 dataValue : question2.getExQuestionsDict().values()) {
                    dataValue.getDataValue().Clear();
                }
            }
        }
    }

    // Returns the primary-key question after the named one. An unknown or null name gives index
    // -1, so the first key is returned; the last key gives null.
    private Question2 getNextQuestion(String str) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getEntries() == null || getQuestionnaire().getEntries().size() <= 0)) {
            int indexOfQuestion = indexOfQuestion(str) + 1;
            if (indexOfQuestion < getQuestionnaire().getEntries().size()) {
                return (Question2) getQuestionnaire().getValidations().get(((NamedItem) getQuestionnaire().getEntries().get(indexOfQuestion)).getName());
            }
        }
        return null;
    }

    // Depth-first search through options and their children for the first option with the given
    // order.
    private QuestionOption findOptionByOrder(List list, int i) {
        if (list != null && list.size() != 0) {
            for (QuestionOption option : (List<QuestionOption>) list) {
                if (option.getOrder() == i) {
                    return option;
                }
                QuestionOption childOption = findOptionByOrder(option.getChildOptions(), i);
                if (childOption != null) {
                    return childOption;
                }
            }
        }
        return null;
    }

    private static Boolean matchOption(OptionOperation optionOperation, QuestionOption option) {
        // Options match on equal order or equal name.
        return option.getOrder() == optionOperation.Option.getOrder() || option.getName().equals(optionOperation.Option.getName());
    }

    // Skips primary-key questions that already have a Response, returning the first one still to
    // answer, or null when all are answered.
    private Question2 getFirstUnansweredAfter(String str) {
        Question2 nextQuestion = getNextQuestion(str);
        while (nextQuestion != null && nextQuestion.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            nextQuestion = getNextQuestion(nextQuestion.getName());
        }
        return nextQuestion;
    }

    // Turns a recorded question name into where navigation should resume. A target still on the
    // route resolves to the last question of the page before it; then the chain is walked from the
    // head to the first question needing attention or to that resolved question, whichever comes
    // first.
    private Question2 findJumpTarget(PageReq pageReq, Question2 question, String str, Question2 question2) {
        if (TextUtils.isEmpty(str)) {
            return question2;
        }
        Question2 question3 = findQuestion(str);
        if (question3 != null && (question3.getRuntimeCategary() == RouteAction.Ask || question3.getRuntimeCategary() == RouteAction.Show)) {
            List pageQuestions = getPrecedingQuestions(question3);
            if (pageQuestions.size() > 0) {
                question = (Question2) ListUtils.findLast(pageQuestions, null);
            } else if (question != null) {
                question.setNext(headQuestion);
            } else {
                question = question2;
            }
        } else {
            question = question2;
        }
        if (question == null) {
            return question;
        }
        // Walk from the start to the first question that still needs an answer, or up to the target.
        Question2 question23 = headQuestion;
        // Example: with head A answered, B empty and resolved question C, the walk stops at B, so
        // an unanswered earlier question is shown before any jump target.
        while (question23 != null) {
            if (isOtherwiseEmpty(question23)) {
                question23 = question23.getNext();
                continue;
            }
            if (question23.getDataValue().getAnswerStatus() == AnswerStatus.Empty
                    || question23.getDataValue().getAnswerSource() != AnswerSource.User
                    || question23.getValidateStatus() == AnswerState.Erroneous || question23.getValidateStatus() == AnswerState.NeedVerify
                    || question23.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer
                    && question23.getDataValue().getSpecialAnswer().equals("na") || question23.getName().equals(question.getName())) {
                break;
            }
            question23 = question23.getNext();
        }
        return question23;
    }

    private void applyEndState(Paging paging) {
        paging.getSession().setResult(ResultCode.End);
        if (!TextUtils.isEmpty(cacheKey)) {
            paging.getSession().setMessage(cacheKey);
        }
    }

    // Follows next links while the page GUID is the same; emptyGuid pages have no neighbours.
    private List getNextInPage(Question2 question, UUID uuid) {
        List arrayList = new ArrayList();
        if (uuid.equals(emptyGuid)) {
            return arrayList;
        }
        while (true) {
            Question2 next = question.getNext();
            if (next == null) {
                return arrayList;
            }
            if (next.getPageGuid() == uuid) {
                arrayList.add(next);
                question = next;
            } else {
                return arrayList;
            }
        }
    }

    // Applies saved answers to every leaf question, going into nested sections instead of treating
    // the section owner as an answer.
    private void collectLeafQuestions(com.gardedex.service.Question question, HashMap hashMap) {
        for (Map.Entry value : (Set<Map.Entry>) question.getValidations().entrySet()) {
            Question2 question2 = (Question2) value.getValue();
            if (question2.getSection() != null) {
                collectLeafQuestions(question2.getSection(), hashMap);
            } else {
                applySavedAnswer(hashMap, question2);
            }
        }
    }

    private static Boolean matchTimeUseGuid(Question2 question, TimeUse timeUse) {
        return timeUse.Guid.equals(question.TimeUseInfo.TimeUseGuid);
    }

    // Shown events run their statements when the target was submitted on this page; Change events
    // run when an earlier value is known and differs from the current one.
    private void triggerEventBlock(QuestionEvent questionEvent, com.gardedex.service.Question question) {
        Question3 target = QuestionnaireLookup.findQuestion(question, questionEvent.QuestionName);
        if (target == null) {
            return;
        }
        EventType eventType = questionEvent.EventType;
        if (eventType == EventType.Shown) {
            if ((DataValue) answered.get(target) == null) {
                return;
            }
            runCodeBlocks(questionEvent.getChildCodeBlock(), question);
        } else if (eventType == EventType.Change) {
            ICoreDataValue value = (IDataValue) answerCache.get(target);
            if (value == null) {
                return;
            }
            if (!value.Equals(target.getDataValue())) {
                runCodeBlocks(questionEvent.getChildCodeBlock(), question);
            }
        }
    }

    // Walks back while the page GUID matches, then reverses so the list is in chain order.
    private List getPreviousInPage(Question2 question, UUID uuid) {
        List arrayList = new ArrayList();
        if (uuid.equals(emptyGuid)) {
            return arrayList;
        }
        while (true) {
            Question2 previous = question.getPrevious();
            if (previous == null || !previous.getPageGuid().equals(uuid)) {
                break;
            }
            arrayList.add(previous);
            question = previous;
        }
        Collections.reverse(arrayList);
        return arrayList;
    }

    // Restores the last-accessed question name into the page state, then applies saved answers by
    // question name throughout the tree.
    private void loadPageData(com.gardedex.service.Question question, AnswerSnapshot snapshot) {
        ParamSet paramSet = (ParamSet) pageStates.get(currentKey);
        paramSet.name = snapshot.endAccessQuestion;
        HashMap hashMap = new HashMap();
        for (questionnaire.answer.QuestionItem snapshotItem : (List<questionnaire.answer.QuestionItem>) snapshot.getQuestions()) {
            hashMap.put(snapshotItem.getName(), snapshotItem);
        }
        collectLeafQuestions(question, hashMap);
    }

    // Answered means a valid, unflagged, non-"na" user answer with its time-use group complete; an
    // unanswered question still counts when it may stay empty, directly or through a time-use
    // section that allows EMPTY.
    private Boolean isQuestionAnswered(Question2 question) {
        if (question.getDataValue().getAnswerSource() == AnswerSource.User && question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
            if (!answerSink.isQuestionValid(question.getName()) || question.getValidateStatus() == AnswerState.Erroneous || question.getValidateStatus() == AnswerState.NeedVerify) {
                return Boolean.FALSE;
            }
            if (question.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer && question.getDataValue().getSpecialAnswer().equals("na")) {
                return Boolean.FALSE;
            }
            return isTimeUseFinished(question);
        } else if (isOtherwiseEmpty(question)) {
            return Boolean.TRUE;
        } else {
            if (question.getBelongsSection().Score != null && question.getOtherwiseAnswers().contains(OtherwiseAnswer.EMPTY)) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
    }

    private void updateStateCode(StateNode stateNode, com.gardedex.service.Question question) {
        if (active) {
            currentIndex = ExpressionHelper.evaluateNumber(stateNode.State, question, initInfo).intValue();
        }
    }

    // Gives a variable a value type by its declared type and an empty value.
    private void resetAnswer(VariableDefinition variableDefinition) {
        assignPageValueType(variableDefinition);
        variableDefinition.setDataValue(ValueFactory.CreateValue(variableDefinition.getValueType()));
    }

    // Applies saved answers to extra questions; through applySavedAnswer this recurses into their
    // own extra questions.
    private static void collectExQuestions(Map map, Question2 question) {
        if (question.getExQuestionsDict() != null && question.getExQuestionsDict().size() != 0) {
            for (Map.Entry<String, Question2> value : question.getExQuestionsDict().entrySet()) {
                applySavedAnswer(map, value.getValue());
            }
        }
    }

    // Builds a reduced item holding only the exam feedback fields; correctness is exposed only
    // when the answer is set to be displayed.
    private static Question createAnswerItem(Question2 question) {
        Question question2 = new Question();
        question2.setName(question.getName());
        question2.hint = question.AnswerDesc;
        Boolean isCorrect = question.IsAnswerCorrect;
        question2.visible = question.IsExam;
        question2.hidden = question.NeedDisplayAnswer;
        if (question2.hidden) {
            question2.enabled = isCorrect;
        }
        return question2;
    }

    // Runs a header statement: evaluates its columns into a new header state, runs the rows, then
    // copies the rows and columns to the parent, the copy taken by the first question asked inside
    // it (see processCategory). That question's TableBlock so ends with the complete table layout.
    private void processHeaderBlock(HeaderNode headerNode, com.gardedex.service.Question question) {
        currentHeader = new SequenceState();
        // Only the outermost block sets the group id; nested blocks keep the one in use.
        boolean ownsGuid = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.fromString(currentHeader.uuid);
            ownsGuid = true;
        }
        for (CellNode cellNode : headerNode.Header) {
            app.questiontype.Interval buildCell = buildCell(cellNode, question);
            currentHeader.history.add(buildCell);
        }
        runCodeBlocks(headerNode.getChildCodeBlock(), question);
        if (ownsGuid) {
            currentGuid2 = emptyGuid;
        }
        SequenceState header = currentHeader;
        SequenceState parent = header.parent;
        if (parent != null) {
            parent.pending = header.pending;
            parent.history = header.history;
        }
        currentHeader = null;
    }

    // Puts extra questions on the route when the owner is an address set or its answer contains
    // the extra question's option order, evaluates their texts, and repeats for their own extra
    // questions.
    private void updateTextsRecursive(Question2 question, Map map, com.gardedex.service.Question question2) {
        boolean isAddressSet = isAddressSet(question);
        for (Map.Entry value : (Set<Map.Entry>) map.entrySet()) {
            Question2 question3 = (Question2) value.getValue();
            if (isAddressSet || question.getDataValue().Contain(String.valueOf(question3.getBelongsCategory()))) {
                question3.setRuntimeCategary(RouteAction.Ask);
            }
            question3.setTextString(ExpressionHelper.evaluateString(question3.getText(), question2, initInfo));
            question3.setDescriptionString(ExpressionHelper.evaluateString(question3.getDescription(), question2, initInfo));
            updateTextsRecursive(question3, question3.getExQuestionsDict(), question2);
        }
    }

    // Lambda target in revertAnswerCounts, undoing the ZHUGUAN-DK count.
    private void decrementDkCount() {
        counter.ZGDKCount--;
    }

    // Runs a matrix statement: questions asked inside share one page GUID (unless an outer block
    // owns it) and point to this snapshot. The title and column count are evaluated first, and
    // hasRule is cleared around the body.
    private void processSectionBlock(MatrixStatement matrixStatement, com.gardedex.service.Question question) {
        currentSection = new Snapshot();
        boolean z = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.fromString(currentSection.getUuid());
            z = true;
        }
        currentSection.setTitle(ExpressionHelper.evaluateString(matrixStatement.Text, question, initInfo));
        if (matrixStatement.ShowType != null) {
            currentSection.setCount(ExpressionHelper.evaluateNumber(matrixStatement.ShowType, question, initInfo).intValue());
        }
        hasRule = false;
        runCodeBlocks(matrixStatement.getChildCodeBlock(), question);
        hasRule = false;
        currentSection = null;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }

    // With no question, returns the current tail's page. Otherwise it returns the page just before
    // the question's page, or an empty list when that page starts the chain.
    private List getPrecedingQuestions(Question2 question) {
        if (question == null) {
            return getPageQuestions(this.currentQuestion);
        }
        List pageQuestions = getPageQuestions(question);
        Question2 question2 = (Question2) pageQuestions.get(0);
        Question2 previous = question2.getPrevious();
        if (previous == null) {
            return new ArrayList(0);
        }
        // When the page's first question has no time-use info and the previous question lies at a
        // non-zero index of a block, step back to that block's index 0. The whole block then counts as the
        // preceding page. Every question walked over must carry TimeUseInfo.
        if (!(question2.TimeUseInfo != null || previous.TimeUseInfo == null || previous.TimeUseInfo.TimeUseIndex == 0)) {
            String str = previous.TimeUseInfo.TimeUseGuid;
            while (previous.TimeUseInfo.TimeUseGuid.equals(str) && previous.TimeUseInfo.TimeUseIndex != 0) {
                previous = previous.getPrevious();
            }
        }
        return getPageQuestions(previous);
    }

    // Records the name only for an answered, valid ordinary question whose value came from the
    // user or a flow assignment, not an earlier assignment or nothing.
    private void updateLastAnswered(Question2 question) {
        if (!(question.getDataValue() == null || question.getDataValue().getAnswerStatus() == AnswerStatus.Empty || question.getDataValue().get_answerValidateStatus() == AnswerValidateStatus.Erroneous || question.getType().getTypeName() == QuestionType.Section || question.getType().getTypeName() == QuestionType.Table || question.getDataValue().getAnswerSource() == AnswerSource.AssignBefor || question.getDataValue().getAnswerSource() == AnswerSource.None)) {
            lastQuestionName = question.getName();
        }
    }

    // Lambda target in revertAnswerCounts, undoing the ZHUGUAN-RF count.
    private void decrementRfCount() {
        counter.ZGRFCount--;
    }

    // Runs a block whose questions share a fresh page GUID (unless an outer block owns it) and a
    // fresh block id, copied to each question's Multi field.
    private void processLoopBlock(NullStatement nullStatement, com.gardedex.service.Question question) {
        boolean z = false;
        if (currentGuid2.equals(emptyGuid)) {
            currentGuid2 = UUID.randomUUID();
            z = true;
        }
        currentPageId = UUID.randomUUID();
        runCodeBlocks(nullStatement.getChildCodeBlock(), question);
        currentPageId = emptyGuid;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }

    // Returns the index of the last primary-key entry with the name, or -1 for an empty name, no
    // entries or no match.
    private int indexOfQuestion(String str) {
        if (getQuestionnaire() == null || getQuestionnaire().getEntries() == null || getQuestionnaire().getEntries().isEmpty()) {
            return -1;
        }
        NamedItem match = null;
        if (!TextUtils.isEmpty(str)) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getEntries()) {
                if (str.equals(namedItem.getName())) {
                    match = namedItem;
                }
            }
        }
        return match != null ? getQuestionnaire().getEntries().indexOf(match) : -1;
    }

    // Lambda target in revertAnswerCounts, undoing the ZHUGUAN-empty count.
    private void decrementEmptyCount() {
        counter.ZGEmptyCount--;
    }

    public static Boolean lambda$made$2(Question2 question, ChoiceOption option) {
        return isNotSpecialAnswer(question, option);
    }

    // Ends the run: completed stops further statements, the code becomes blockIndex, and the close
    // text, or "" when it evaluates to null, becomes the end message.
    private void processCloseBlock(ReturnNode returnNode, com.gardedex.service.Question question) {
        completed = true;
        blockIndex = ExpressionHelper.evaluateNumber(returnNode.Code, question, initInfo).intValue();
        String evaluateString = ExpressionHelper.evaluateString(returnNode.CloseText, question, initInfo);
        cacheKey = evaluateString;
        if (evaluateString == null) {
            evaluateString = "";
        }
        this.cacheKey = evaluateString;
    }

    // Records the raw parameter under the variable's comment name (with "_i" for cycle index i
    // above 0) or its own name, then assigns the formatted text. Any failure is rethrown with the
    // parameter name and value.
    private void assignValue(VariableDefinition variableDefinition, String str, int i) {
        try {
            if (!TextUtils.isEmpty(variableDefinition.getComment())) {
                if (i > 0) {
                    answerCache2.put(variableDefinition.getComment() + "_" + i, str);
                } else {
                    answerCache2.put(variableDefinition.getComment(), str);
                }
            } else {
                answerCache2.put(variableDefinition.getName(), str);
            }
            variableDefinition.getDataValue().Assign(formatAnswerValue(variableDefinition.getValueType(), str));
        } catch (Exception e) {
            throw new RuntimeException(String.format("parameterName:%s, value:%s", new Object[]{variableDefinition.getName(), str}));
        }
    }

    // Lambda target in revertAnswerCounts, undoing the ZHUGUAN-NA count.
    private void decrementNaCount() {
        counter.ZGNACount--;
    }

    public static Question lambda$made$3(Question2 question) {
        return createAnswerItem(question);
    }

    // Audit-mode return: besides setting the end state, it hangs an end node carrying the return
    // code in parentheses after the current flow node.
    private void processEndBlock(ReturnNode returnNode, com.gardedex.service.Question question) {
        completed = true;
        blockIndex = ExpressionHelper.evaluateNumber(returnNode.Code, question, initInfo).intValue();
        cacheKey = ExpressionHelper.evaluateString(returnNode.CloseText, question, initInfo);
        FlowNode flowNode = new FlowNode();
        flowNode.hint = "\u7ed3\u675f";
        flowNode.label = "\u7ed3\u675f";
        flowNode.stage = FlowStage.End;
        flowNode.code = "(" + blockIndex + ")";
        currentNode.parent = flowNode;
    }

    // Copies primary-key values from the session record into the key questions; keys missing from
    // the record keep their values.
    private void assignAnswers(HashMap hashMap) {
        if (!(getQuestionnaire() == null || getQuestionnaire().getEntries() == null || getQuestionnaire().getEntries().isEmpty())) {
            for (NamedItem namedItem : (List<NamedItem>) getQuestionnaire().getEntries()) {
                if (namedItem != null && hashMap.containsKey(namedItem.getName())) {
                    ((Question2) getQuestionnaire().getValidations().get(namedItem.getName())).getDataValue().Assign((String) hashMap.get(namedItem.getName()));
                }
            }
        }
    }

    private static Boolean matchTimeUseGuidString(String timeUseGuid, TimeUse timeUse) {
        return timeUse.Guid.equals(timeUseGuid);
    }

    // Runs a sum statement: questions asked inside get this ticket and its evaluated amount, and
    // share its GUID as page GUID unless an outer block owns one.
    private void processSumBlock(SumStatement sumStatement, com.gardedex.service.Question question) {
        Ticket ticket = new Ticket();
        currentPage = ticket;
        boolean z = false;
        if (currentGuid2 == emptyGuid) {
            currentGuid2 = ticket.uuid;
            z = true;
        }
        ticket.amount = ExpressionHelper.evaluateDecimal(sumStatement.Sum, question, initInfo);
        hasRule = false;
        runCodeBlocks(sumStatement.getChildCodeBlock(), question);
        hasRule = false;
        currentPage = null;
        if (z) {
            currentGuid2 = emptyGuid;
        }
    }

    // Saves with an audit log only when a data row exists.
    private void reloadIfNeeded() {
        if (!currentGuid.equals(emptyGuid)) {
            save(true);
        }
    }

   // An empty child session id falls back to the default key, the one that save and startSession
   // use.
   private void setCurrentPage(String noteId) {
        if (TextUtils.isEmpty(noteId)) {
            noteId = defaultPageKey();
        }

        currentKey = noteId;
    }

    // 未指定页面时使用的默认页面键
    private String defaultPageKey() {
        // Fixed key for the default page state; save always reads this entry, so startSession must
        // have created it.
        return "1234";
    }

    // Stores the primary-key names as "k1;k2;" under the questionnaire remark in private
    // preferences.
    private void savePrimaryKeys() {
        String keys = "";
        Iterator<NamedItem> it = getQuestionnaire().getEntries().iterator();
        while (it.hasNext()) {
            NamedItem dy = (NamedItem) it.next();
            keys += dy.getName() + ";";
        }
        SharedPreferences mySharePreferences = context.getSharedPreferences("Questionare_primary_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString(getQuestionnaire().getRemark(),keys);
        editor.apply();
    }

    public static Boolean matchTimeUseString(String startAnswer, TimeUse t) {
        return matchTimeUseGuidString(startAnswer, t);
    }

    // Static wrapper around isQuestionAnswered, usable as a lambda target.
    public static Boolean matchAnswered(QuestionnaireEngine engine, Question2 question) {
        return engine.isQuestionAnswered(question);
    }

    public static void applyEndStateFor(QuestionnaireEngine engine, Paging paging) {
        engine.applyEndState(paging);
    }

    public static Boolean isSameOption(OptionOperation operation, QuestionOption option) {
        return matchOption(operation, option);
    }

    public static Boolean matchesTimeUse(Question2 question, TimeUse use) {
        return matchTimeUseGuid(question, use);
    }

    /**
     * @param items 问题模板列表
     */
    private void loadQuestions(Paging items) {
        // Rebuilds backStack from the submitted items in order and adds each owner section chain
        // to sectionIds. Names not found in the tree are looked up in the page state's params.
        backStack.clear();
        if (items != null && items.getHistory() != null && items.getHistory().size() > 0) {
            for (int i = 0; i < items.getHistory().size(); i++) {

                Question node = (Question) items.getHistory().get(i);
                Question3 question = findQuestion(((Question) items.getHistory().get(i)).getName());


                if (question == null) {
                    question = (Question2) ((ParamSet) pageStates.get(currentKey)).params.get(node.getName());

                }
                if(question!=null){
                    addSectionChain( question.getBelongsSection() );
                    backStack.add(question);
                }

            }

        }

    }

    // Adds the section's remark once and climbs to enclosing sections, stopping at the top-level
    // section.
    private void addSectionChain(com.gardedex.service.Question belongsSection) {
        if (belongsSection == null  || (belongsSection.getStatistics()!= null&& belongsSection.getStatistics().getBelongsSection() == null) ) {
            return;
        }
        if (!sectionIds.contains(  belongsSection.getRemark())) {
            sectionIds.add(belongsSection.getRemark());
        }
        addSectionChain( belongsSection.getStatistics()==null?null: belongsSection.getStatistics().getBelongsSection());
    }

    /**
     * 获取第一个题目或下一个题目
     *
     * @param question 当前题目
     */
    private TempRefQuestion findNextQuestion(PageReq request, Question2 question, boolean toSave) {
        TempRefQuestion next = new TempRefQuestion();

        // After the first forward request for a page key, it resolves from buildTempRefQuestion.
        // The first request marks the key and resumes from the recorded question name instead.
        if (((ParamSet) pageStates.get(currentKey)).enabled) {
            return buildTempRefQuestion(question, toSave);
        }
        ((ParamSet) pageStates.get(currentKey)).enabled  = true;

        if (question == null) {
            next.item =   findJumpTarget(request, question, ((ParamSet) pageStates.get(currentKey)).name, question);

            return next;
        }

        // Coming from a primary key, the key question is linked to the head, so the walk in
        // findJumpTarget starts at the first asked question. A non-primary question on the first
        // request leaves item null, and resolveNextQuestions then starts from the head.
        if (question.getIsPrimary() ) {
            question.setNext(headQuestion);
            next.item =   findJumpTarget(request, question, ((ParamSet) pageStates.get(currentKey)).name, question);
        }

        return next;
    }

    private void refreshCurrent() {
        // Replays the root section's flow statements.
        runChildCodeBlock(getQuestionnaire());
    }

    // Copies a saved answer onto the question when the data types match. A Response of another
    // type is converted through its text only for Real from Integer or Set from Enumeration; other
    // mismatches are dropped.
    private static void applySavedAnswer(Map answers, Question2 question) {
        collectExQuestions(answers, question);

        questionnaire.answer.QuestionItem answer = (questionnaire.answer.QuestionItem) answers.get(question.getName());


        if (answer != null && answer.getDataValue() != null) {
            if (question.getDataValue().getDataType() == answer.getDataValue().getDataType()) {
                question.setDataValue( answer.getDataValue());


            } else if (!(question.getDataValue() == null || answer.getDataValue().getAnswerStatus() != AnswerStatus.Response)) {
                if ( (question.getDataValue().getDataType() == ValueType.Real && answer.getDataValue().getDataType() == ValueType.Integer)
                        || (question.getDataValue().getDataType() == ValueType.Set && answer.getDataValue().getDataType() == ValueType.Enumeration)) { // Real和Integer类型自动相互转换
                    question.getDataValue().Assign(answer.getDataValue().ToText());
                    question.getDataValue().setAnswerSource(answer.getDataValue().getAnswerSource());
                }
            }
        }
    }

    // Finds the time-use group by GUID, picks the main or minor bounds by the type code, and
    // returns the index range of the grid value; an empty setting is returned when anything is
    // missing.
    private TimeUseSetting findTimeUseSetting(String guid, String startAnswer, int timeUseType) {
        final String f_guid = guid;
        final int f_timeUseType = timeUseType;
        TimeUse t = (TimeUse) ListUtils.findFirst(this.timeUses, new Mapper() {
            @Override
            public Object apply(Object o1) {
                return test((TimeUse) o1);
            }

            public Boolean test(TimeUse t) {
                return t.Guid.equals(f_guid);
            }
        });
        List<TimeUseBound> timeUseBounds = null;

        if (t != null) {
            timeUseBounds = t.TimeUseBound.get(f_timeUseType == EmTimeUseType.Main.getValue() ? EmTimeUseType.Main : EmTimeUseType.Minor);
        }


        TimeUseSetting set = new TimeUseSetting();

        if (t != null && timeUseBounds != null) {
            set = buildTimeUseSetting(timeUseBounds, startAnswer);
        }
        return set;
    }

    // Replays the flow so the grid change takes effect, then returns the page after the grid's
    // start question, walking past answered ones when rowFirst is set.
    private Paging nextTimeUsePage(TimeUseSetting setting, List bounds, boolean rowFirst) {
        resetAndLoad();
        return buildResultFromQuestions(getNextAnswered(rowFirst, ((TimeUseBound) bounds.get(setting.Start)).Question.getNext()),
                SessionState.GetNext);
    }

    // 标记每个时间使用起始问题之后的记录是否全部作答
    private List checkTimeUseLogs(Question2 question) {
        ArrayList list = new ArrayList<>();
        // Gathers the start question of every bound of the group, of every type.
        TimeUse use = (TimeUse) ListUtils.findFirst(timeUses, given0 -> matchesTimeUse(question, (TimeUse) given0));
        if (use == null) {
            return list;
        }
        List questions = new ArrayList<>();
        for (List<TimeUseBound> bounds : use.TimeUseBound.values()) {
            questions.addAll(ListUtils.mapAll(bounds, new Mapper() {
                @Override
                public Object apply(Object o1) {
                    return toQuestion((TimeUseBound) o1);
                }

                public Question2 toQuestion(TimeUseBound bound) {
                    return bound.Question;
                }
            }));
        }
        // Empty starts keep the complete flag; answered starts lose it when any later grid entry
        // before the next start is empty.
        for (Question2 item : (List<Question2>) questions) {
            TimeUseInfo info = item.TimeUseInfo;
            int checking = 1;
            info.IsTimeUseLogComplete = true;
            if (item.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                continue;
            }
            for (Question2 next = item.getNext(); next != null; next = next.getNext()) {
                TimeUseInfo nextInfo = next.TimeUseInfo;
                if (nextInfo == null || nextInfo.TimeUseIndex == 0 || checking == 0) {
                    break;
                }
                if (next.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                    item.TimeUseInfo.IsTimeUseLogComplete = false;
                    checking = 0;
                }
            }
        }
        return questions;
    }

    // Outside startTimeUse nothing happens. Inside, the question gets the group's GUID, type and
    // the next index (0 for the start), and is added to the group's list under its identifier;
    // non-start entries also get the start answer as GridValue.
    private void attachTimeUseInfo(Question2 question) {
        if (currentTimeUse != null ) {
            TimeUseInfo info = new TimeUseInfo();
            question.TimeUseInfo = info;
            info.TimeUseGuid =  currentTimeUse.Guid;
            info.TimeUseType = timeUseType.getValue();
            question.TimeUseInfo.TimeUseIndex = nestingLevel++;
            question.TimeUseInfo.PreName = currentTimeUse.PreName;
            if (question.TimeUseInfo.TimeUseIndex != 0 ) {
                question.TimeUseInfo.GridValue = currentAnswerText;
            }

            List<Question2> questions = currentTimeUse.QuestionDic.get(question.TimeUseIdentify);
            if (questions == null) {
                questions = new ArrayList<Question2>();
                currentTimeUse.QuestionDic.put(question.TimeUseIdentify, questions);
            }
            questions.add(question);
        }
    }

    // Runs a table cell: its spans default to 1. A cell with text adds a pending row with the
    // current row and repeat counters; otherwise its statements run. Spans and the split flag are
    // reset after.
    private void buildTable(TableCell table, com.gardedex.service.Question source) {
        currentHeader.min = new BigDecimal( 1);
        currentHeader.max = new BigDecimal( 1);

        if (table.Colspan != null) {
            currentHeader.min = ExpressionHelper.evaluateNumber(table.Colspan, source, initInfo);
        }

        if (table.Rowspan != null) {
            currentHeader.max = ExpressionHelper.evaluateNumber(table.Rowspan, source, initInfo);
        }

        currentHeader.looping = table.Split ;

        if (table.Text != null) {
            SequenceState header = currentHeader.copy();

          PriceRange data = new PriceRange();

          data.label = ExpressionHelper.evaluateString(table.Text, source, initInfo);
            data.maxIndex = header.repeatCount;
            data.minIndex = header.sequence;
            data.high = header.max;
            data.low = header.min;

            currentHeader.pending.add(data);
        } else {
            // 解析CodeBlock
            runCodeBlocks(table.getChildCodeBlock(), source);
        }

        currentHeader.min = new BigDecimal( 1);
        currentHeader.max = new BigDecimal( 1);

        currentHeader.looping = false;

    }
    // Builds a header column whose span fields default to 1 when not given.
    private app.questiontype.Interval buildCell(CellNode cell, com.gardedex.service.Question source) {

      app.questiontype.Interval column = new app.questiontype.Interval();
        column.label = ExpressionHelper.evaluateString(cell.Text, source, initInfo);
        column.lower = new BigDecimal( 1);
        column.upper = new BigDecimal( 1);

        if (cell.Colspan != null) {
            column.lower = ExpressionHelper.evaluateNumber(cell.Colspan, source, initInfo);
        }

        if (cell.Rowspan != null) {
            column.upper= ExpressionHelper.evaluateNumber(cell.Rowspan, source, initInfo);
        }
        return column;
    }

    // String types: the multiplicity becomes the digit limit that formatAnswerValue truncates to,
    // and the show type is copied.
    private Answer createNumberRule(AnswerSpec spec) {
        TextValue format = new TextValue();
        Precision precision = new Precision();
        if (spec.getMultiplicity() != noMultiplicity) {
            precision.setKind(PrecisionKind.Number);
            precision.setDigits(spec.getMultiplicity());
        }
        format.setPrecision(precision);
        format.showType = spec.getShowType();
        return format;
    }

    // Time types get a TimeValue2 with no settings from the spec.
    private Answer createDefaultRule(AnswerSpec spec) {
        return new TimeValue2();
    }

    // Runs a section statement's children in the same section context.
    private void runSubBlock(Statement block, com.gardedex.service.Question source) {

        if(initInfo.IsSync  ) {
            runCodeBlocks(block.getChildCodeBlock(), source);
            return;
        }

        runCodeBlocks(block.getChildCodeBlock(), source);
    }

    // 将时间使用问题的标识名拼接后写入审计记录
    private static void buildIdentifierList( List questions, AuditRecord a) {
        StringBuilder identifiers  = new StringBuilder();

          String gridValue  = "";

        for (int i = 0; i < questions.size(); i++) {
            Question question  = (Question) questions.get(i);
          TimeUsePara info =   question .timeUse;
            if (   info !=null &&  info.TimeUseIndex!=  0 ) {
                identifiers .append( info.IdentifyName);
                gridValue =  question.timeUse.GridValue;
            } else {
                identifiers.append(question.getName() );
            }
            if (i < questions.size() - 1 ) {
                identifiers.append( ",");
            }
        }
        a.setComment(   identifiers.toString());
        a.note = gridValue;


    }


    // Each row statement inside a header advances the row number and restarts the repeat count;
    // outside a header it is ignored.
    private void runRowBlock(EmptyStatement codeBlock, com.gardedex.service.Question source) {
        if (currentHeader == null) {
            return;
        }

        currentHeader.sequence++;
        currentHeader.repeatCount = 0;
        currentHeader.started = true;

        runCodeBlocks(codeBlock.getChildCodeBlock(), source);

        currentHeader.started = false;
    }

    // Stores the target name; runCodeBlocks then skips statements until it reaches a named
    // statement with that name.
    private void applyJump(JumpStatement jump, com.gardedex.service.Question source) {
        this.jumpName = jump.getJumpName();
    }

    // 固定序号的选项按序排列，随机选项依次填补空缺的序号
    private List sortOptions(List options) {
        List sorted = new ArrayList<>(options.size());
        List randomOptions = new ArrayList<>(options.size());
        for (QuestionOption option : (List<QuestionOption>) options) {
            if (option.OrderSort == QuestionOption.RandomSortNum) {
                randomOptions.add(option);
                continue;
            }
            sorted.add(option);
        }
        // Fixed options sort by OrderSort ascending.
        Collections.sort(sorted, new Comparator() {
            public int compareOrder(QuestionOption first, QuestionOption second) {
                if (first.getOrderSort() > second.getOrderSort()) {
                    return 1;
                }
                if (first.getOrderSort() == second.getOrderSort()) {
                    return 0;
                }
                return -1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareOrder((QuestionOption) o1, (QuestionOption) o2);
            }
        });
        if (randomOptions.size() == 0) {
            return sorted;
        }
        List result = new ArrayList<>(options.size());
        int order = 0;
        int count = 0;
        // Example: fixed options at 1 and 3 and random R1 and R2. Order 1 takes the fixed one, 2
        // takes a random pick, 3 the fixed one, 4 the remaining random one, and the loop stops at
        // four.
        while (true) {
            order++;
            if (count >= options.size()) {
                return result;
            }
            List sameOrder = new ArrayList<>(sorted.size());
            for (QuestionOption option : (List<QuestionOption>) sorted) {
                if (option.getOrderSort() == order) {
                    sameOrder.add(option);
                }
            }
            int size = sameOrder.size();
            if (size > 0) {
                result.addAll(sameOrder);
                count += size;
                continue;
            }
            // With no random options left and no fixed option at this order, order jumps to just
            // below the next larger fixed order; with none left the list ends.
            if (randomOptions.size() == 0) {
                Iterator iterator = sorted.iterator();
                QuestionOption next;
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = (QuestionOption) iterator.next();
                } while (next.getOrderSort() <= order);
                if (next == null) {
                    return result;
                }
                order = next.OrderSort - 1;
                continue;
            }
            int nextInt = random.nextInt(randomOptions.size());
            result.add((QuestionOption) randomOptions.get(nextInt));
            randomOptions.remove(nextInt);
            count++;
        }
    }

    // Applies an option operation to this run's working copy of the option set, creating the copy
    // on first use and remembering the original.
    private void applyOptionOperation(OptionOperation operation, com.gardedex.service.Question source) {
        OptionSet optionSet = (OptionSet) definition.getOptions().get(operation.OptionName);
        if (optionSet == null) {
            return;
        }
        if (!originalOptionSets.containsKey(optionSet.getName())) {
            originalOptionSets.put(optionSet.getName(), optionSet);
        }
        OptionSet cloned = (OptionSet) clonedOptionSets.get(optionSet.getName());
        if (cloned == null) {
            cloned = optionSet.DeepClone();
            clonedOptionSets.put(optionSet.getName(), cloned);
        }
        OperateKind kind = operation.OperateType;
        // AddChild copies a child option set under the option with the evaluated order; child
        // orders already present are skipped, and a missing parent throws.
        if (kind == OperateKind.AddChild) {
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            String value = operation.Text.getValue();
            OptionSet childSet = clonedOptionSets.get(value) != null ? ((OptionSet) clonedOptionSets.get(value)).DeepClone()
                    : QuestionnaireLookup.findOptionSet(source, value).DeepClone();
            QuestionOption parent = findOptionByOrder(cloned.getOptions(), order);
            if (parent == null) {
                throw new RuntimeException("\u672a\u627e\u5230\u9009\u9879" + cloned.getName() + "\u7684\u5e8f\u53f7:"
                        + order);
            }
            for (QuestionOption option : childSet.getOptions()) {
                if (ListUtils.allMatch(parent.getChildOptions(), new Mapper() {
                    @Override
                    public Object apply(Object o1) {
                        return differs((QuestionOption) o1);
                    }

                    public Boolean differs(QuestionOption child) {
                        return child.getOrder() != option.getOrder();
                    }
                })) {
                    parent.getChildOptions().add(option);
                }
            }
        } else if (kind == OperateKind.Add) {
            // A predefined option is added unless one with the same order or name exists.
            // Otherwise an option named "_<order>" is added, or only its text is replaced when the
            // order exists.
            if (operation.Option != null) {
                if (ListUtils.anyMatch(cloned.getOptions(), given0 -> isSameOption(operation, (QuestionOption) given0))) {
                    return;
                }
                cloned.getOptions().add(operation.Option.DeepClone());
                return;
            }
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            String text = ExpressionHelper.evaluateString(operation.Text, source, initInfo);
            QuestionOption option = new QuestionOption();
            option.setName("_" + order);
            option.setOrder(order);
            option.OrderSort = order;
            Expression expression = new Expression();
            expression.setValueType(ElementType2.String);
            expression.setValue(text);
            expression.setOperatorIdentifier(Operator.None);
            option.setText(expression);
            QuestionOption existing = findOptionByOrder(cloned.getOptions(), order);
            if (existing == null) {
                cloned.getOptions().add(option);
            } else {
                existing.setText(option.getText());
            }
        } else if (kind == OperateKind.Remove) {
            int order = ExpressionHelper.evaluateNumber(operation.Order, source, initInfo).intValue();
            // Order -1 clears the whole set; any other order removes the first matching option at
            // any depth.
            if (order == -1) {
                cloned.getOptions().clear();
            } else {
                removeOptionByOrder(cloned.getOptions(), order);
            }
        }
    }

    private void prepareOptionSet(OptionSet optionSet) {}

    /**
     * 赋值语句
     *
     * @param code
     * @throws Exception
     */
    private void applyAssignment(AssignStatement code ,com.gardedex.service.Question source) throws Exception {
        // The innermost first sub-expression decides whether the target is a question or a local.
        Expression theVariable ;
        theVariable= code.VarName;
        while (theVariable.getSubExpressions().size() > 0) {
            theVariable = (Expression) theVariable.getSubExpressions().get(0);
        }
        String varName;
        Question3 question1;
        LocalVariable local;

        switch ( theVariable.getValueType()) {
            case Question:

                varName = QuestionnaireLookup.resolveQuestionName(source, ExpressionHelper.buildPropertyPath(code. VarName, source, initInfo), false, 0);

                question1 = findQuestion( varName);

                if (question1 == null) {
                    throw new RuntimeException(String.format("问题:[%s] 未找到!", varName));
                }
                // User answers are never overwritten by flow assignments.
                if (question1.getDataValue().getAnswerSource() == AnswerSource.User) {
                    break;
                }

                TypedExpression typedExpression;
                typedExpression = ExpressionHelper.EvaluateExpression(code.getExpr(), source, initInfo);

                if (typedExpression != null && typedExpression.getStatus() == ExpressionStatus.Correct) {
                    // The previous value is kept so Change events can see the assignment.
                    answerCache.put(question1, question1.getDataValue().DeepClone());
                    if (!TextUtils.isEmpty(typedExpression.getSpecialAnswer())) {
                        question1.getDataValue().setSpecialAnswer(typedExpression.getSpecialAnswer());
                        break;
                    }
                    question1.getDataValue().Assign(typedExpression.getValue2());
                    question1.getDataValue().setAnswerSource(AnswerSource.AssignAfter);
                }

                break;
            case Local:



                varName = QuestionnaireLookup.resolveLocalName(source, ExpressionHelper.buildPropertyPath(code . VarName, source, initInfo), false, 0);
                local = QuestionnaireLookup.findLocal(source, varName);
                if (local== null) {
                    throw new RuntimeException(String.format("变量:'%s' 未定义!", varName));
                }



                // temp reads the numeric value of a global local, but the assignment below relies
                // on formatAnswerValue alone.
                BigDecimal temp = new BigDecimal(0);
                if (local.LocalType == VariableScope.Global) {
                    if (local.getValueType().getType() == ValueType.Integer) {
                        temp = ( (IntegerValue) local.getDataValue()).getValue();
                    } else if (local.getValueType().getType() == ValueType.Real) {
                        temp = ( (RealValue) local.getDataValue()).getValue();
                    }
                }
                typedExpression = ExpressionHelper.EvaluateExpression(code. getExpr(), source, initInfo);

                // A target expression that fails to evaluate leaves the variable unchanged without
                // an error.
                if (typedExpression == null || typedExpression.getStatus() != ExpressionStatus.Correct) {
                    return;
                }
                String localName;

                if (local.getType().getDataTypeCategary() == DataCategory.Cycle && typedExpression.getDataType() == DataType.Array ) {
                    if (typedExpression instanceof ArrayExpression == false) {
                        throw new Exception("local:" + local.getName() + " 无法使用非数组对象赋值!");
                    }

                    ArrayExpression arrayExpression = (ArrayExpression) typedExpression;
                    int minOrder = Integer.parseInt(local.getType(). getCycleLowerbound());
                    // The upper bound is inclusive, and the loop is capped by the array length.
                    // Example: bounds 1..10 with a 3-element array assign name[1], name[2] and
                    // name[3] from elements 0 to 2.
                    int maxOrder = Math.min(Integer.parseInt(local.getType(). getCycleUpperbound()) + 1, ((List) arrayExpression.getStoredValue()).size() + minOrder);
                    // 当循环区间固定时，只用字典中已含有的元素进行真实赋值

                    for (int i = minOrder; i < maxOrder;i++) {

                        localName = varName + "[" + i + "]";
                        LocalVariable subLocal = QuestionnaireLookup.findLocal(source, localName);
                        StringExpression value = (StringExpression) ((List) arrayExpression.getStoredValue()).get(i - minOrder);

                        if (subLocal == null) {
                            throw new Exception("local:'" + varName + "'not defined!");
                        }
                        assignAnswer(subLocal , value, temp);
                    }

                } else {
                    if (local. getValueType() == null) {
                        throw new Exception("local:" + local.getName() + " 未定义!");
                    }

                    assignAnswer(local, typedExpression, temp);
                }

                break;
            default:
                break;
        }

    }

  // Finds the first contiguous run of grid questions whose answer text equals s. Example: answers
  // a,a,b,b,b,a with s "b" give 2 to 4; no match leaves Start at Integer.MAX_VALUE and End at 0,
  // so End < Start means not found.
  private TimeUseSetting buildTimeUseSetting(List<TimeUseBound> list, String s) {
    TimeUseSetting timeUseSetting = new TimeUseSetting();
    timeUseSetting.GridValue = s;
    timeUseSetting.Start = Integer.MAX_VALUE;
    timeUseSetting.End = 0;

    for(int j = 0; j < list.size(); ++j) {
      if (((TimeUseBound)list.get(j)).Question.getDataValue().ToText().equals(s)) {
        timeUseSetting.Start = Math.min(j, timeUseSetting.Start);
        timeUseSetting.End = Math.max(j, timeUseSetting.End);
      } else if (timeUseSetting.End > 0) {
        return timeUseSetting;
      }
    }
    return timeUseSetting;
  }

  // Updates the session row with the last active time, last question, and how many changed answers
  // are still on the route.
  private long updateAdtSession(int id) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String ADTSessionTableName =  this.getQuestionnaire().getRemark() + "_ADTSESSION";
    ContentValues contentValues = new ContentValues();
    contentValues.put("AdtSessionTable_LastActiveTime", this.getCurrentTime());
    contentValues.put("LastQuestion", this.lastQuestionName);
   contentValues.put("NewQuestionCount", ListUtils.filterAll(this.changedAnswers.values(), new Mapper<Question2, Boolean>() {
    @Override
    public Boolean apply(Question2 it) {
      return it.getRuntimeCategary() != RouteAction.OffRoute;
    }
    }).size());
    long num = questionnaireDao.updateRowById(ADTSessionTableName, contentValues, id);
    if (num < 0)
      throw new RuntimeException("更新ADTSession数据失败==" +ADTSessionTableName );
    return num;
  }

  // A conflict exists when any answered question in the range already carries a different grid
  // value; the failure page is then returned.
  private static FunResult checkGridConflict(TimeUseSetting timeUseSetting, List<TimeUseBound> list) {
    FunResult aResult = new FunResult();

    for(int j = timeUseSetting.Start; j <= timeUseSetting.End; ++j) {
      Question3 question = ((TimeUseBound)list.get(j)).Question;
      if (question.getDataValue().getAnswerStatus() != AnswerStatus.Empty && !question.getDataValue().ToText().equals(timeUseSetting.GridValue)) {
        Paging WaitForTimeUsePage = new Paging();
        Feedback WaitForTimeUseFeedback = new Feedback();
        WaitForTimeUseFeedback.setResult(ResultCode.Failure);
        WaitForTimeUseFeedback.setMessage("区域已经存在栅格日志，请核对后再试！");
        WaitForTimeUsePage.setSession(WaitForTimeUseFeedback);
        aResult.value = true;
        aResult.questionnairePageEntity = WaitForTimeUsePage;
        return aResult;
      }
    }

    aResult.value = false;
    aResult.questionnairePageEntity = null;
    return aResult;
  }
  // Updates the audit row whose id is the record's count with the elapsed seconds, marking it not
  // uploaded.
  private long updateAdtRecord(AuditRecord auditRecord) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String ADTTableName = this.getQuestionnaire().getRemark() + "_ADT";
    ContentValues contentValues = new ContentValues();
    contentValues.put("LastedSeconds", auditRecord.getTimestamp());
    contentValues.put(QuestionColumns.UploadStatus, 0);
    contentValues.put(QuestionColumns.userName, this.userName);
    long num = questionnaireDao.updateRowById(ADTTableName, contentValues, auditRecord.getCount());
    if (num < 0)
      throw new RuntimeException("更新ADT数据失败==" +ADTTableName );
    return num;
   }

  // The first entry of an answered time-use group counts as finished only if the following entries of the same group are answered too.
  private static boolean isTimeUseFinished(Question2 question) {
    if (question.TimeUseInfo != null && question.TimeUseInfo.TimeUseIndex == 0 &&
      question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
      for(Question2 next = question.getNext(); next != null && next.TimeUseInfo != null && next.TimeUseInfo.TimeUseGuid.equals(question.TimeUseInfo.TimeUseGuid); next = next.getNext()) {
        if (next.TimeUseInfo.TimeUseIndex == 0)
          return true;
        if (next.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
          return false;
        }
      }

      return true;
    }
    // Questions that are not answered time-use starts always count as finished.
    return true;
  }

  // Marks a question Erroneous when its condition holds. Only questions still Correct are checked,
  // so the first rule that fires in a run keeps its message. "na" answers are never checked.
  private void applyErrorRule(ValidateStatement validateStatement, com.gardedex.service.Question question) {
    String name = QuestionnaireLookup.resolveQuestionName(question,ExpressionHelper.buildCycleName(validateStatement.Question, question, this.initInfo), false, 0);
    Question2 question2 = (Question2)question.getValidations().get(name);
    if (question2 == null) {
      question2 = (Question2)this.getQuestionnaire().getValidations().get(name);
      if (question2 == null)
        return;
    }

    if (question2.getDataValue().getAnswerStatusMember() == AnswerStatus.SpecialAnswer && question2.getDataValue().getSpecialAnswer().equals("na")) {
      return;
    }
    if (question2.getValidateStatus() == AnswerState.Correct) {
      if (ExpressionHelper.evaluateBoolean(validateStatement.Condition, question, this.initInfo)) {
        question2.setValidateMessage(ExpressionHelper.evaluateString(validateStatement.Msg, question, this.initInfo));
        question2.setValidateStatus(AnswerState.Erroneous);
        // Marking the answer erroneous withdraws it from the completed counts it was given when
        // reached.
        this.revertAnswerCounts(question2);
        if (validateStatement.LocationQuestions != null && validateStatement.LocationQuestions.size() > 0) {
          question2.LocationQuestions = new ArrayList<>();

          for(Expression location : validateStatement.LocationQuestions) {
            String text = ExpressionHelper.evaluateString(location, question, this.initInfo);
            if (!TextUtils.isEmpty(text)) {
              question2.LocationQuestions.add(text);
            }
          }
        }
      } else {
        question2.setValidateMessage("");
        question2.setValidateStatus(AnswerState.Correct);
      }
    }
  }

  // Returns the next primary-key question still unanswered after name and adds its item. When none
  // is left, loadAndInit loads or creates the data row instead.
  private Question2 collectQuestion(List<Question> list, String name) throws XmlPullParserException {
    Question2 question2 = this.getFirstUnansweredAfter(name);
    if (question2 == null) {
      this.loadAndInit();
    } else {
      TypedExpression typedExpression = ExpressionHelper.EvaluateExpression(question2.getText(), this.getQuestionnaire(), this.initInfo);
      if (typedExpression.getStatus() == ExpressionStatus.Correct && typedExpression.getDataType() == DataType.String) {
        question2.setTextString((String)((StringExpression)typedExpression).getStoredValue());
      }
      list.add(this.buildQuestionItem(question2));
    }
    return question2;
  }

  // Flags a question for confirmation when its condition is a correctly evaluated boolean that is
  // true; validateConfirms later raises the message if the answer changed.
  private void applyConfirmRule(ConfirmStatement confirmStatement, com.gardedex.service.Question question) {
    String name = QuestionnaireLookup.resolveQuestionName(question, ExpressionHelper.buildCycleName(confirmStatement.Question, question, this.initInfo), false, 0);
    Question3 question2 = (Question2)question.getValidations().get(name);
    if (question2 == null) {
      question2 = (Question2)this.getQuestionnaire().getValidations().get(name);
      if (question2 == null) {
        return;
      }
    }

    if (question2.getDataValue().getAnswerStatusMember() == AnswerStatus.SpecialAnswer && question2.getDataValue().getSpecialAnswer().equals("na")) {
      return;
    }
    if (question2.getValidateStatus() == AnswerState.Correct) {
      TypedExpression typedExpression = ExpressionHelper.EvaluateExpression(confirmStatement.Condition, question, this.initInfo);
      if (typedExpression != null && typedExpression.getDataType() == DataType.Boolean && typedExpression.getStatus() == ExpressionStatus.Correct && ExpressionHelper.evaluateBoolean(confirmStatement.Condition, question, this.initInfo)) {
        question2.ConfirmStatus = AnswerState.Erroneous;
        question2.ConfirmMessage = ExpressionHelper.evaluateString(confirmStatement.Msg, question, this.initInfo);
      }
    }
  }

  // Clears per-run state, then replays the whole flow from the root; all navigation paths depend
  // on this order.
  private void resetAndLoad() {
    this.resetState();
    this.refreshCurrent();
  }

  private void setBooleanValueType(Question3 question) {
    question.setValueType(new BooleanValue2());
  }

  // The loop variable must be an integer local, and the upper bound is inclusive. Example: lower 1
  // and upper 3 run the body three times. The body may change the variable, since the test reads
  // it each pass.
  private void runLoopBlock(ForLoopNode forLoopNode, com.gardedex.service.Question question) {
    int i = ExpressionHelper.evaluateNumber(forLoopNode.Lower, question, this.initInfo).intValue();
    int k = ExpressionHelper.evaluateNumber(forLoopNode.Upper, question, this.initInfo).intValue();
    LocalVariable localVariable = QuestionnaireLookup.findLocal(question, forLoopNode.LocalName);
    if (localVariable == null) {
      throw new RuntimeException("变量" + forLoopNode.LocalName + "未找到-->" + forLoopNode);
    }
    if (!(localVariable.getDataValue() instanceof IntegerValue)) {
      return;
    }
    IntegerValue integerDataValue = (IntegerValue)localVariable.getDataValue();
    integerDataValue.setValue(new BigDecimal(i));

    while(((BigDecimal) integerDataValue.getValue()).intValue() <= k) {
      this.runCodeBlocks(forLoopNode.getChildCodeBlock(), question);
      integerDataValue.setValue(((BigDecimal) integerDataValue.getValue()).add(new BigDecimal(1)));
    }

  }

  // A saved row loads its answers and triggers a replay. Without one, saving creates the row;
  // either way the progress row then records another entry.
  private void loadAndInit() throws XmlPullParserException {
    this.loadSavedAnswers();
    if (this.currentGuid.equals(this.emptyGuid)) {
      this.save(false);
    } else {
      this.resetAndLoad();
    }

    if (!this.currentGuid.equals(this.emptyGuid)) {
      this.saveExtend();
    }

  }

  // Copies the counters into the progress row and adds the time since the last update when
  // positive; the same elapsed milliseconds go to the sections of the current page.
  private void saveProgress() {
    initExtend();
    long lastUpdateTime = dataExtend.getLastUpdateTime();
    dataExtend.setTotalQuestionCount(this.counter.TotalQuestionCount);
    dataExtend.setSpecialTotalQuestionCount(this.counter.SpecialTotalQuestionCount);
    dataExtend.setDKTotalCount(this.counter.DKTotalCount);
    dataExtend.setRFTotalCount(this.counter.RFTotalCount);
    dataExtend.setQuestionnaireName(this.getQuestionnaire().getRemark());
    dataExtend.setEmptyTotalCount(this.counter.EmptyTotalCount);
    dataExtend.setCompletedQuestionCount(this.counter.CompletedQuestionCount);

    dataExtend.setSpecialQuestionCount(this.counter.SpecialQuestionCount);
    dataExtend.setDKCount(this.counter.DKCount);
    dataExtend.setRFCount(this.counter.RFCount);
    dataExtend.setEmptyCount(this.counter.EmptyCount);
    long now = System.currentTimeMillis();
    int timeUse = dataExtend.getTotalTime();
    int tt = (int) (now - lastUpdateTime);
    if (tt > 0) {
      dataExtend.setTotalTime(timeUse+(int)(now - lastUpdateTime));
    }
    dataExtend.setLastUpdateTime(now);
    dataExtend.setUploadStatus(0);
    dataExtend.NACount = this.counter.NACount;
    dataExtend.ZGDKCount = this.counter.ZGDKCount;
    dataExtend.ZGRFCount = this.counter.ZGRFCount;
    dataExtend.ZGEmptyCount = this.counter.ZGEmptyCount;
    dataExtend.ZGNACount = this.counter.ZGNACount;
    dataExtend.Score = this.score.doubleValue();
    dataSource.save(dataExtend);
    accumulateSectionTime(tt);
  }

  // Image types: the multiplicity becomes the precision digits when given.
  private void setMultipleValueType(Question3 question) {
    ImageValue2 imageValue2 = new ImageValue2();
    if (question.getType().getMultiplicity() != noMultiplicity) {
      Precision precision = new Precision();
      precision.setKind(PrecisionKind.Number);
      precision.setDigits(question.getType().getMultiplicity());
      imageValue2.setPrecision(precision);
    }

    question.setValueType(imageValue2);
  }

  // Runs the then-statements when the condition is true, else the else-statements when present.
  private void runConditionBlock(IfStatement ifNode, com.gardedex.service.Question question) {
    if (ExpressionHelper.evaluateBoolean(ifNode.getCondition(), question, this.initInfo)) {
      this.runCodeBlocks(ifNode.getChildCodeBlock(), question);
    } else if (ifNode.getElse() != null) {
      this.runCodeBlocks(ifNode.getElse().getChildCodeBlock(), question);
    }

  }

  // Walks the extra questions recursively and records their answers as old or new entries of the audit question.
  private static void collectExQuestions(Question questionItem, Question2 question, AuditQuestion auditQuestion, boolean isNew) {
    // In the new pass, the value is written before its text is read, so NewEx holds the submitted
    // value and OldEx the stored one, each as "name:text".
    if (question.getExQuestionsDict().size() > 0) {
      for(Question question1:(ArrayList<Question>) questionItem.getItems()) {
        Question2 question2 = (Question2)question.getExQuestionsDict().get(question1.getName());
        if (question2 == null) {
          continue;
        }

        if (isNew) {
          if (question1.getValue() != null) {
            question2.setDataValue(question1.getValue());
            question2.getDataValue().setAnswerSource(AnswerSource.User);
          } else {
            question2.getDataValue().Clear();
          }
        }

        String s3 = "";
        if (question2.getDataValue() != null && question2.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
          s3 = question2.getDataValue().ToText();
        }

        if (isNew) {
          if (question1.getValue() != null) {
            question2.setDataValue(question1.getValue());
            question2.getDataValue().setAnswerSource(AnswerSource.User);
          } else {
            question2.getDataValue().setAnswerStatus(AnswerStatus.Empty);
          }

          auditQuestion.NewEx.add(question2.getName() + ":" + s3);
        } else {
          auditQuestion.OldEx.add(question2.getName() + ":" + s3);
        }

        collectExQuestions(question1, question2, auditQuestion, isNew);
      }

    }
  }

  // Value type for a local by declared type; other types leave the value type as it is.
  private void assignValueType(LocalVariable localVariable) {
    switch(localVariable.getType().getTypeName()) {
      case Boolean:
        localVariable.setValueType(this.createEmptyValueType(localVariable.getType()));
        break;
      case Date:
        localVariable.setValueType(this.buildCardinalityRule(localVariable.getType()));
        break;
      case Float:
        localVariable.setValueType(this.buildRangeRule(localVariable.getType()));
        break;
      case Integer:
        localVariable.setValueType(this.buildLengthRule(localVariable.getType()));
        break;
      case String:
        localVariable.setValueType(this.createNumberRule(localVariable.getType()));
        break;
      case Time:
        localVariable.setValueType(this.createDefaultRule(localVariable.getType()));
        break;
    }

  }

  // Handles one question reference in the flow: Keep marks a primary key as reached, while Ask
  // puts a question on the route with the current block context. Ask also runs nested sections and
  // tables and, for ordinary questions, links the chain, counts it, and applies options, extra
  // questions and exam scoring.
  private void processCategory(CategoryNode categoryNode, com.gardedex.service.Question question) {
    if (categoryNode.Categary == RouteAction.Keep) {
      String name = QuestionnaireLookup.resolveQuestionName(question, ExpressionHelper.buildCycleName(categoryNode, question, this.initInfo), false, 0);
      Question2 question2 = (Question2)question.getValidations().get(name);
      if (question2 != null) {
        question2.setRuntimeCategary(RouteAction.Keep);
        this.updateLastAnswered(question2);
        this.attachTimeUseInfo(question2);
      }
    } else {
      String name2;
      if (categoryNode.Categary == RouteAction.Ask) {
        name2 = QuestionnaireLookup.resolveQuestionName(question, ExpressionHelper.buildCycleName(categoryNode, question, this.initInfo), false, 0);
        Question2 question2 = (Question2)question.getValidations().get(name2);
        if (question2 == null) {
          return;
        }

        // Page GUID, sum ticket, block id, matrix snapshot and header copy all come from the
        // blocks currently open.
        question2.setPageGuid(currentGuid2);
        question2.setPageHasRule(hasRule);
        this.attachTimeUseInfo(question2);
        question2.SumBlock = currentPage;
        question2.Multi = currentPageId.toString();
        question2.setMatrix(currentSection);
        if (currentHeader != null) {
          question2.TableBlock = currentHeader.copy();
          // The first question asked under a header becomes its parent, so processHeaderBlock can
          // give it the final layout.
          if (currentHeader.parent == null) {
            currentHeader.parent = question2.TableBlock;
          }
        }

        if (currentSection != null) {
          currentSection.setIndex(question2.getType().getTypeName().ordinal());
          if (!snapshotsByName.containsKey(question2.getName())) {
            snapshotsByName.put(question2.getName(), currentSection.getTitle());
          }
        }

        question2.setTextString(ExpressionHelper.evaluateString(question2.getText(), question, this.initInfo));
        question2.setDescriptionString(ExpressionHelper.evaluateString(question2.getDescription(), question, this.initInfo));
        this.updateLastAnswered(question2);
        Question item = new Question();
        item.setName(question2.getName());
        item.setSubtitle(question2.getTextString());
        if (question2.getDataValue() != null) {
          item.setFilter(question2.getDataValue().getDataType());
        }

        if (question2.getType() != null && question2.getType().getTypeName() == QuestionType.Table) {
          // A table shares one page guid per raw name and runs its section as a nested block.
          Block block = new Block();
          item.setGroup(block);
          this.history.peek().getChildren().add(item);
          this.history.push(block);
          // Every table with the same raw name gets the same page guid, kept in publicMap for the
          // life of this engine. hasRule is cleared on entry and on exit. currentGuid2 ends as
          // emptyGuid, not as any value it held before.
          if (this.publicMap.containsKey(question2.getRawName())) {
            this.currentGuid2 = this.publicMap.get(question2.getRawName());
          } else {
            this.currentGuid2 = UUID.randomUUID();
            this.publicMap.put(question2.getRawName(), this.currentGuid2);
          }

          hasRule = false;
          this.runChildCodeBlock(question2.getSection());
          hasRule = false;
          this.currentGuid2 = emptyGuid;
          this.history.pop();
        } else if (question2.getType() != null && question2.getType().getTypeName() == QuestionType.Section) {
          // Section questions open a nested block that is optional when the section is a time-use
          // section (has a Score), then run the section's flow inside it.
          Block block = new Block();
          item.setGroup(block);
          block.optional = question2.getSection().Score != null;
          this.history.peek().getChildren().add(item);
          this.history.push(block);
          this.runChildCodeBlock(question2.getSection());
          this.history.pop();
        } else {
          // An empty answer is an error unless EMPTY is among the allowed special answers; this is
          // set before any validation rule runs.
          if (question2.getDataValue().getAnswerStatus() == AnswerStatus.Empty && ListUtils.allMatch(question2.getOtherwiseAnswers(), new Mapper<OtherwiseAnswer, Boolean>() {
            @Override
            public Boolean apply(OtherwiseAnswer otherwiseAnswer) {
              return otherwiseAnswer != OtherwiseAnswer.EMPTY;
            }
          })) {
            question2.setValidateStatus(AnswerState.Erroneous);
            question2.setValidateMessage("该题不能为空");
          }

          if (question2.getIsPrimary()) {
            question2.setRuntimeCategary(RouteAction.Keep);
          }
          else {
            if (this.active && question2.getDataValue().getAnswerSource() != AnswerSource.User) {
              this.active = false;
            }
            item.dirty = question2.getDataValue().getAnswerSource() == AnswerSource.User;
            if (this.headQuestion == null) {
              this.headQuestion = question2;
            }

            // Link the asked questions into a chain in the order they are reached.
            if (this.currentQuestion != null) {
              this.currentQuestion.setNext(question2);
              question2.setPrevious(this.currentQuestion);
            }
            this.currentQuestion = question2;
            this.history.peek().getChildren().add(item);
            question2.setRuntimeCategary(RouteAction.Ask);
            this.recordQuestionStats(question2);
            // Location is the running total after counting, giving each counted question its
            // position. Example: the fifth counted question gets 5.
            question2.setLocation(counter.TotalQuestionCount);
          }
          this.validateQuestion(question2);
          this.applyOtherwiseOption(question2);
          this.updateTextsRecursive(question2, question2.getExQuestionsDict(), question);
          this.applyExamAnswer(question2, question);
        }
      }
    }
  }

  // Zeroes every global counter and the time-use dedup keys before a replay.
  private void resetCounters() {
    this.counter.TotalQuestionCount = 0;
    this.counter.SpecialTotalQuestionCount = 0;
    this.counter.DKTotalCount = 0;
    this.counter.RFTotalCount = 0;
    this.counter.CompletedQuestionCount = 0;
    this.counter.SpecialQuestionCount = 0;
    this.counter.DKCount = 0;
    this.counter.RFCount = 0;
    this.counter.EmptyCount = 0;
    this.counter.NACount = 0;
    this.counter.ZGDKCount = 0;
    this.counter.ZGRFCount = 0;
    this.counter.ZGEmptyCount = 0;
    this.counter.ZGNACount = 0;
    this.counter.EmptyTotalCount = 0;
    this.changedQuestions.clear();
  }

  // Writes the data GUID into every audit row of the auditor's session.
  private long updateAdtRecordBySession(AuditRecord auditRecord) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String adtTableName =  this.getQuestionnaire().getRemark() + "_ADT";
    ContentValues contentValues = new ContentValues();
    contentValues.put("DBGuid", auditRecord.getValue());
    contentValues.put(QuestionColumns.UploadStatus, 0);
    contentValues.put(QuestionColumns.userName, this.userName);
    long num = questionnaireDao.updateInitSession(adtTableName, contentValues, auditRecord.getName());
    if (num < 0)
      throw new RuntimeException("更新ADT数据失败==" + adtTableName);
    return num;
  }

  // Reapplies options to the enumeration inside the question's value type, by question type.
  private void assignValueTypeByKind(Question3 question, OptionSet optionSet) {
    switch(question.getType().getTypeName()) {
      case Radio:
        this.applyOptions(question, optionSet, (EnumerationValue2)question.getValueType());
        break;
      case Set:
        this.applyOptions(question, optionSet, ((SetValue2)question.getValueType()).getEnumeration());
        break;
      case Sort:
        this.applyOptions(question, optionSet, ((SortValue2)question.getValueType()).getEnumeration());
        break;
      case VectorOption:
        this.applyOptions(question, optionSet, (OptionVectorValue)question.getValueType());
        break;
    }

  }

    // Routes one flow statement to its handler. After a return statement sets completed, every
    // later statement is ignored. Any exception is rethrown as a RuntimeException carrying the
    // stack trace text.
    private void dispatchCodeBlock(Statement target, com.gardedex.service.Question question) {
        try {
            if (completed) {
                return;
            }
            if (target instanceof CategoryNode) {
                processCategory((CategoryNode) target, question);
                // In audit mode each asked ordinary question also becomes a flow node appended
                // after the current one.
                if (isAuditMode) {
                    String name = ExpressionHelper.buildCycleName((CategoryNode) target, question, initInfo);
                    String categoryName = QuestionnaireLookup.resolveQuestionName(question, name, false, 0);
                    Question2 target2 = (Question2) question.getValidations().get(categoryName);
                    if (target2 == null)
                        return;
                    // Sections and tables get no flow node
                    if (target2.getType() != null && (target2.getType().getTypeName() == QuestionType.Section || target2.getType().getTypeName() == QuestionType.Table))
                        return;
                    FlowNode node = new FlowNode();
                    node.label = categoryName;
                    node.hint = target2.getRawName();
                    node.stage = FlowStage.Normal;
                    currentNode.parent = node;
                    currentNode = node;
                }
                return;
            }
            if (target instanceof ForLoopNode) {
                if (isAuditMode == true)
                    executeFor((ForLoopNode) target, question);
                else
                    runLoopBlock((ForLoopNode) target, question);
                return;
            }
            if (target instanceof IfStatement) {
                if (isAuditMode == true)
                    executeIf((IfStatement) target, question);
                else
                    runConditionBlock((IfStatement) target, question);
                return;
            }
            if (target instanceof ValidateStatement) {
                applyErrorRule((ValidateStatement) target, question);
                return;
            }
            if (target instanceof ConfirmStatement) {
                applyConfirmRule((ConfirmStatement) target, question);
                return;
            }
            if (target instanceof AssignStatement) {
                applyAssignment((AssignStatement) target, question);
                return;
            }
            if (target instanceof RuleElement) {
                // A rule block gives its questions a fresh shared page GUID and its own hasRule
                // flag; both are cleared after the block, even if an outer block had set them.
                currentGuid2 = UUID.randomUUID();
                hasRule = ((RuleElement) target).getHasRule();
                runCodeBlocks(target.getChildCodeBlock(), question);
                hasRule = false;
                currentGuid2 = emptyGuid;
                return;
            }
            if (target instanceof SumStatement) {
                processSumBlock((SumStatement) target, question);
                return;
            }
            if (target instanceof MatrixStatement) {
                processSectionBlock((MatrixStatement) target, question);
                return;
            }
            if (target instanceof NullStatement) {
                processLoopBlock((NullStatement) target, question);
                return;
            }
            if (target instanceof NamedStatement) {
                runCodeBlocks(target.getChildCodeBlock(), question);
                return;
            }
            if (target instanceof JumpStatement) {
                applyJump((JumpStatement) target, question);
                return;
            }
            if (target instanceof OptionOperation) {
                applyOptionOperation((OptionOperation) target, question);
                return;
            }
            if (target instanceof ReturnNode) {
                if (isAuditMode)
                    processEndBlock((ReturnNode) target, question);
                else
                    processCloseBlock((ReturnNode) target, question);
                return;
            }
            if (target instanceof StateNode) {
                updateStateCode((StateNode) target, question);
                return;
            }
            if (target instanceof QuestionEvent) {
                triggerEventBlock((QuestionEvent) target, question);
                return;
            }
            if (target instanceof QuestionItem) {
                startTimeUse((QuestionItem) target, question);
                return;
            }
            if (target instanceof HeaderNode) {
                processHeaderBlock((HeaderNode) target, question);
                return;
            }
            if (target instanceof EmptyStatement) {
                runRowBlock((EmptyStatement) target, question);
                return;
            }
            if (target instanceof TableCell) {
                buildTable((TableCell) target, question);
                return;
            }
            if (!(target instanceof Section))
                return;
            runSubBlock((Section) target, question);
            return;
        } catch (Exception exception) {
            String s = app.device.StringUtils.stackTraceToString(exception);
            throw new RuntimeException(s);
        }
    }

    // Applies one submitted answer. Unknown questions throw unless the value is a Sync value.
    // Time-use starts and locked questions are only recorded in answerMap. Invalid answers are
    // audited but not stored, and a type mismatch is ignored.
    private void applyAnswer(Question question) {
        Question2 target = findQuestion(question.getName());
        if (target == null) {
            if (question.getValue().getDataType() != ValueType.Sync)
                throw new RuntimeException("问题:" + question.getName() + "未找到!");
            return;
        }
        answerMap.put(target.getName(), target);
        TimeUseInfo info = target.TimeUseInfo;
        if (info != null && info.TimeUseIndex == 0)
            return;
        if (target.CanChangeAnswer == false)
            return;
        AuditQuestion auditQuestion = new AuditQuestion();
        auditQuestions.add(auditQuestion);
        auditQuestion.setQuestionName(question.getName());
        if (target.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            auditQuestion.setOld(target.getDataValue().ToText());
            auditQuestion.setOldR(target.getDataValue().getRemark());
        } else if (target.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            auditQuestion.setOld(target.getDataValue().getSpecialAnswer());
            auditQuestion.setOldR(target.getDataValue().getRemark());
        }
        collectExQuestions(question, target, auditQuestion, false);
        if (question.getValue().get_answerValidateStatus() != AnswerValidateStatus.Correct) {
            auditQuestion.setNew(question.getValue().get_errorAnswer());
            auditQuestion.setNewR(question.getValue().get_errorRemark());
            auditQuestion.setAnswerValidateStatus("" + question.getValue().get_answerValidateStatus().getValue());
            return;
        }
        if (question.getValue().getDataType() != target.getDataValue().getDataType())
            return;
        // Attention questions count as changed only while empty; other types when the submitted
        // value differs.
        if (target.getDataValue().getDataType() == ValueType.Attention && target.getDataValue().getAnswerStatus() == AnswerStatus.Empty)
            changedAnswers.put(target.getName(), target);
        else if (target.getDataValue().getDataType() != ValueType.Attention)
            if (target.getDataValue().Equals(question.getValue()) == false)
                changedAnswers.put(target.getName(), target);
        // The old value is kept for confirm restoring and change events before the new value
        // replaces it.
        answered.put(target, target.getDataValue());
        answerCache.put(target, target.getDataValue());
        target.setDataValue(question.getValue());
        if (target.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            auditQuestion.setNew(target.getDataValue().ToText());
            auditQuestion.setNewR(target.getDataValue().getRemark());
        } else if (target.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            auditQuestion.setNew(target.getDataValue().getSpecialAnswer());
            auditQuestion.setNewR(target.getDataValue().getRemark());
        }
        target.getDataValue().setAnswerSource(AnswerSource.User);
        collectExQuestions(question, target, auditQuestion, true);
        // A grid entry copies its answer over the submitted start to end range through
        // applyTimeUseSetting.
        if (question.timeUse != null) {
            TimeUseSetting setting = new TimeUseSetting();
            setting.Start = question.timeUse.Start;
            setting.End = question.timeUse.End;
            setting.GridValue = question.timeUse.GridValue;
            applyTimeUseToAnswer(target, setting, auditQuestion);
        }
    }

    // Creates a question's special-answer options from the option set named in OtherwiseOption at
    // load time.
    private void applyOtherwise(Question2 question2) {
        if (TextUtils.isEmpty(question2.OtherwiseOption))
            return;
        EnumerationValue2 otherwiseType = question2.OtherwiseType = new EnumerationValue2();
        OptionSet set = (OptionSet) definition.getOptions().get(question2.OtherwiseOption);
        applyOptions(question2, set, otherwiseType);
    }

    // While a jump is pending, statements are skipped until the named target; nested lists are
    // skipped the same way, so the search continues through enclosing lists.
    private void runCodeBlocks(List list, com.gardedex.service.Question question) {
        for (Statement target : (List<Statement>) list) {
            if (TextUtils.isEmpty(jumpName) == false) {
                if (!(target instanceof NamedStatement) || !((NamedStatement) target).getName().equals(jumpName))
                    continue;
                jumpName = null;
            }
            dispatchCodeBlock(target, question);
        }
    }

    // Adds the elapsed milliseconds to sections of the current page, then saves all section
    // entries. When none are stored yet all are inserted; otherwise stored ids are reused,
    // unchanged entries skipped, new ones inserted and others updated.
    private void accumulateSectionTime(int i) {
        for (String s : (List<String>) sectionIds) {
            SectionExtend sectionExtend = (SectionExtend) questionCache.get(s);
            if (sectionExtend != null)
                sectionExtend.MilSeconds += i;
        }
        loadGuidList();
        if (resultList.size() == 0) {
            Iterator iterator = questionCache.values().iterator();
            while (iterator.hasNext())
                ((SectionExtend) iterator.next()).DBGuid = currentGuid.toString();
            sectionExtendDao.saveAll(new ArrayList(questionCache.values()));
            resultList = sectionExtendDao.listByGuid(currentGuid.toString());
        } else {
            for (final Map.Entry entry : questionCache.entrySet()) {
                SectionExtend entity = (SectionExtend) ListUtils.findFirst(resultList, new Mapper() {
                    @Override
                    public Object apply(Object object) {
                        return matches((SectionExtend) object);
                    }

                    public Boolean matches(SectionExtend val) {
                        return val.Name.equals(entry.getKey());
                    }
                });
                if (entity != null) {
                    ((SectionExtend) entry.getValue()).Id = entity.Id;
                    // A local time near zero takes the stored time, so a fresh engine does not
                    // wipe what earlier sessions accumulated.
                    if (Math.abs(((SectionExtend) entry.getValue()).MilSeconds) < 0.01d)
                        ((SectionExtend) entry.getValue()).MilSeconds = entity.MilSeconds;
                    if (entity.IsDataSame((SectionExtend) entry.getValue()) == true)
                        continue;
                }
                ((SectionExtend) entry.getValue()).DBGuid = currentGuid.toString();
                if (((SectionExtend) entry.getValue()).Id <= 0) {
                    sectionExtendDao.save((SectionExtend) entry.getValue());
                    SectionExtend entity2 = sectionExtendDao.findByGuidAndName(currentGuid.toString(), ((SectionExtend) entry.getValue()).Name);
                    if (entity2 == null) {
                        sectionExtendDao.save((SectionExtend) entry.getValue());
                        SectionExtend entity3 = sectionExtendDao.findByGuidAndName(currentGuid.toString(), ((SectionExtend) entry.getValue()).Name);
                        ((SectionExtend) entry.getValue()).Id = entity3.Id;
                    } else {
                        ((SectionExtend) entry.getValue()).Id = entity2.Id;
                        ((SectionExtend) entry.getValue()).MilSeconds += entity2.MilSeconds;
                    }
                } else {
                    sectionExtendDao.update((SectionExtend) entry.getValue());
                }
            }
            // resultList keeps deep copies, so later changes to the live entries are detected by
            // IsDataSame.
            resultList = ListUtils.mapAll(new ArrayList(questionCache.values()), new Mapper() {
                @Override
                public Object apply(Object object) {
                    return deepCopy((SectionExtend) object);
                }

                public SectionExtend deepCopy(SectionExtend val) {
                    return val.DeepClone();
                }
            });
        }
    }

    // Variables of types not listed keep their current value type. Boolean variables get an empty
    // value type, while Boolean questions use setBooleanValueType.
    private void assignPageValueType(VariableDefinition variableDefinition) {
        switch (variableDefinition.getType().getTypeName()) {
            case String:
                variableDefinition.setValueType(createNumberRule(variableDefinition.getType()));
                break;
            case Integer:
                variableDefinition.setValueType(buildLengthRule(variableDefinition.getType()));
                break;
            case Float:
                variableDefinition.setValueType(buildRangeRule(variableDefinition.getType()));
                break;
            case Time:
                variableDefinition.setValueType(createDefaultRule(variableDefinition.getType()));
                break;
            case Boolean:
                variableDefinition.setValueType(createEmptyValueType(variableDefinition.getType()));
                break;
            case Date:
                variableDefinition.setValueType(buildCardinalityRule(variableDefinition.getType()));
                break;
            default:
        }
    }

    // Audit-mode loop: the body runs once with the variable at the lower bound, and if it added
    // nodes they become the FOR node's child, linked after the node where the loop was reached.
    private void executeFor(ForLoopNode forLoopNode, com.gardedex.service.Question question) {
        FlowNode insertNode = currentNode;
        BigDecimal lower = ExpressionHelper.evaluateNumber(forLoopNode.Lower, question, initInfo);
        ExpressionHelper.evaluateNumber(forLoopNode.Upper, question, initInfo);
        LocalVariable localVariable = QuestionnaireLookup.findLocal(question, forLoopNode.LocalName);
        if (localVariable.getDataValue() instanceof IntegerValue == false)
            return;
        ((IntegerValue) localVariable.getDataValue()).setValue(lower);
        FlowNode forNode = new FlowNode();
        forNode.hint = "FOR";
        forNode.label = "FOR";
        forNode.code = forLoopNode.toString();
        forNode.stage = FlowStage.ForStatement;
        currentNode = forNode;
        runCodeBlocks(forLoopNode.getChildCodeBlock(), question);

        FlowNode newTail = forNode.parent;

        if (newTail != null) {
            forNode.child = newTail;
            insertNode.parent = forNode;
            currentNode = forNode;
        } else {
            currentNode = insertNode;
        }
    }

    // Zeroes each section's counts but keeps names, depth, ids and accumulated time.
    private void resetSectionCounters() {
        for (SectionExtend extend : (Collection<SectionExtend>) questionCache.values()) {
            extend.TotalQuestionCount = 0;
            extend.CompletedQuestionCount = 0;
            extend.DKCount = 0;
            extend.RFCount = 0;
            extend.EmptyCount = 0;
            extend.NACount = 0;
            extend.ZGDKCount = 0;
            extend.ZGRFCount = 0;
            extend.ZGEmptyCount = 0;
            extend.ZGNACount = 0;
        }
    }

    // 时间设置：调整时间设置
    private Paging applyTimeUseRange(int startIndex, int endIndex, final String gridValue, TimeUse timeUse, List timeUses) {
        // Moves an existing grid value to a new range: the old range is found from the value, the
        // new range must not conflict, the old entries are audited and cleared, and the new
        // entries get the value and the old start's remark.
        TimeUseSetting settings = buildTimeUseSetting(timeUses, gridValue);
        if (settings.End < settings.Start) {
            Paging result = new Paging();
            Feedback feedback = new Feedback();
            feedback.setResult(ResultCode.Failure);
            feedback.setMessage("未找到原始的时间区间");
            result.setSession(feedback);
            return result;
        }
        TimeUseSetting newSettings = new TimeUseSetting();
        newSettings.GridValue = gridValue;
        newSettings.Start = startIndex;
        newSettings.End = endIndex;
        FunResult grid = checkGridConflict(newSettings, timeUses);
        if (grid.value == true) {
            return grid.questionnairePageEntity;
        }
        TreeMap questionA2Map = new TreeMap();
        String oldStay = ((TimeUseBound) timeUses.get(settings.Start)).Question.getDataValue().getRemark();
        for (int i = settings.Start; i <= settings.End; i++) {
            final Question2 targetQuestion = ((TimeUseBound) timeUses.get(i)).Question;
            AuditQuestion qa = new AuditQuestion();
            qa.setQuestionName(targetQuestion.getName());
            qa.Old = targetQuestion.getDataValue().ToText();
            qa.New = "";
            qa.OldR = targetQuestion.getDataValue().getRemark();
            qa.NewR = "";
            qa.AnswerValidateStatus = "0";
            questionA2Map.put(i, qa);
            // At the old start, each later grid question gets its answer copied over the new
            // range, and indexes covered only by the old range are cleared.
            if (i == settings.Start) {
                // 关联问题追溯
                Question2 question2 = targetQuestion.getNext();
                for (; question2 != null; question2 = question2.getNext()) {
                    TimeUseInfo timeUse2 = question2.TimeUseInfo;
                    if (timeUse2 == null)
                        break;
                    if (timeUse2.TimeUseIndex == 0)
                        break;
                    applyTimeUseSetting(question2, newSettings, timeUse);
                    clearTimeUseRange(question2, settings, newSettings, timeUse);
                }
            }
            targetQuestion.getDataValue().Clear();
        }
        for (int i = newSettings.Start; i <= newSettings.End; i++) {
            final Question2 targetQuestion = ((TimeUseBound) timeUses.get(i)).Question;
            final AuditQuestion qa1 = (AuditQuestion) questionA2Map.get(i);
            if (qa1 != null) {
                qa1.New = gridValue;
                qa1.NewR = oldStay;
            } else {
                AuditQuestion qa = new AuditQuestion();
                qa.setQuestionName(targetQuestion.getName());
                qa.Old = targetQuestion.getDataValue().ToText();
                qa.New = gridValue;
                qa.OldR = targetQuestion.getDataValue().getRemark();
                qa.NewR = oldStay;
                qa.AnswerValidateStatus = "0";
                questionA2Map.put(i, qa);
            }
            targetQuestion.getDataValue().Assign(gridValue);
            targetQuestion.getDataValue().setAnswerSource(AnswerSource.User);
            targetQuestion.getDataValue().setRemark(oldStay);
        }
        // The audit list is replaced by the per-index entries in index order, then the flow is
        // replayed before the first page is returned.
        auditQuestions.clear();
        auditQuestions.addAll(questionA2Map.values());
        resetAndLoad();
        return buildResultFromQuestions(getPageQuestions(((TimeUseBound) timeUses.get(0)).Question), SessionState.NoHand);
    }

    // Value type for a question by question type; Void questions get an Attention value, which the
    // counters skip.
    private void assignQuestionValueType(Question2 question) {
        switch (question.getType().getTypeName()) {
            case String:
                question.setValueType(createNumberRule(question.getType()));
                return;
            case Integer:
                question.setValueType(buildLengthRule(question.getType()));
                return;
            case Float:
                question.setValueType(buildRangeRule(question.getType()));
                return;
            case Time:
                question.setValueType(createDefaultRule(question.getType()));
                return;
            case Boolean:
                setBooleanValueType(question);
                return;
            case Date:
                question.setValueType(buildCardinalityRule(question.getType()));
                return;
            case Radio:
                setRadioValueType(question);
                return;
            case Set:
                buildValueType(question);
                return;
            case Sort:
                initOptionValueType(question);
                return;
            case VectorOption:
                initVectorOptionValueType(question);
                return;
            case Image:
                setMultipleValueType(question);
                return;
            case VectorNum:
                initRangeValueType(question);
                return;
            case Sign:
                initPlainValueType(question);
                return;
            case Void:
                question.setValueType(new AttentionValue2());
                return;
            default:
        }
    }

    // Audit-mode IF: the then-branch's nodes hang from prev and the else-branch's from next.
    // completed survives only when both branches reach a return statement, since either branch
    // alone leaves the other path open.
    private void executeIf(IfStatement ifStatement, com.gardedex.service.Question question) {
        FlowNode insertNode = currentNode;
        FlowNode v2 = new FlowNode();
        v2.hint = "IF";
        v2.label = "IF";
        v2.stage = FlowStage.IfStatement;
        v2.code = ifStatement.toString();
        currentNode = v2;
        runCodeBlocks(ifStatement.getChildCodeBlock(), question);
        FlowNode newTail = v2.parent;
        boolean newTailModified = false;
        if (newTail != null) {
            newTailModified = true;
            v2.prev = newTail;
            v2.parent = null;
        }
        boolean backupCompleted = completed;
        completed = false;
        if (ifStatement.getElse() != null) {
            currentNode = v2;
            v2.parent = null;
            runCodeBlocks(ifStatement.getElse().getChildCodeBlock(), question);
            newTail = v2.parent;
            if (newTail != null) {
                newTailModified = true;
                v2.next = newTail;
                v2.parent = null;
            }
        }
        if (completed == true && backupCompleted == false) {
            completed = false;
        }
        if (newTailModified == true) {
            insertNode.parent = v2;
            currentNode = v2;
        } else {
            currentNode = insertNode;
        }
    }

    // Inserts the session row with parameters and timestamps; a negative insert result throws.
    private long saveAdtSession(ADTSession session) {
        QuestionnaireDao provider = new QuestionnaireDao(context);
        final String tableName = getQuestionnaire().getRemark() + "_ADTSESSION";
        ContentValues values = new ContentValues();
        values.put("AdtSessionTable_SessionId", session.getAdtSessionTable_SessionId());
        values.put("AdtSessionTable_DBGuid", session.getAdtSessionTable_DBGuid());
        values.put("AdtSessionTable_Parameters", session.getAdtSessionTable_Parameters());
        values.put("AdtSessionTable_CreateTime", formatDate(new Date(System.currentTimeMillis())));
        values.put("AdtSessionTable_LastActiveTime", getCurrentTime());
        values.put("LastQuestion", lastQuestionName);
        values.put(QuestionColumns.isExistOnServer, 0);
        values.put(QuestionColumns.UploadStatus, 0);
        values.put(QuestionColumns.userName, userName);
        final long ret = provider.insertRow(tableName, values);
        if (ret < 0) {
            throw new RuntimeException("插入数据失败==" + tableName);
        }
        return ret;
    }

    // Applies grid ranges only for questions in a known time-use group, and sets the audit name
    // and grid value from it.
    private void applyTimeUseToAnswer(final Question2 question2, final TimeUseSetting timeUseSetting, AuditQuestion qa) {
        if (question2.TimeUseInfo == null)
            return;
        TimeUse targetTimeUse = (TimeUse) ListUtils.findFirst(timeUses, new Mapper() {
            @Override
            public Object apply(Object object) {
                return matches((TimeUse) object);
            }

            public Boolean matches(TimeUse val) {
                return val.Guid.equals(question2.TimeUseInfo.TimeUseGuid);
            }
        });
        if (targetTimeUse == null)
            return;
        qa.QuestionName = question2.TimeUseIdentify;
        qa.GridValue = question2.TimeUseInfo.GridValue;
        applyTimeUseSetting(question2, timeUseSetting, targetTimeUse);
    }

    // Radio questions get an enumeration of the named option set.
    private void setRadioValueType(Question2 entity) {
        EnumerationValue2 value2 = new EnumerationValue2();
        entity.setValueType(value2);
        OptionSet set = (OptionSet) definition.getOptions().get(entity.getType().getName());
        applyOptions(entity, set, value2);
    }

    // Runs a time-use statement inside a time-use section. The group is found or created by the
    // section's first question name without bracket indexes, the start question is asked at index
    // 0, and its answer becomes the grid value for questions asked in the body.
    private void startTimeUse(QuestionItem item, com.gardedex.service.Question section) {
        if (section.Score == null) {
            return;
        }
        Iterator iterator = section.getValidations().entrySet().iterator();
        String name = "";
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            name = ((String) entry.getKey()).replaceAll("\\[[0-9]*\\]", "");
        }
        TimeUse timeUse = null;
        for (Object candidate : this.timeUses) {
            TimeUse t = (TimeUse) candidate;
            if (t.IdentifyName.equals(name)) {
                timeUse = t;
                break;
            }
        }
        if (timeUse == null) {
            timeUse = new TimeUse();
            timeUse.Section = section;
            timeUse.IdentifyName = name;
            timeUse.PreName = this.currentQuestion == null ? null : this.currentQuestion.getName();
            this.timeUses.add(timeUse);
        }
        this.currentTimeUse = timeUse;
        this.timeUseType = item.Type;
        this.nestingLevel = 0;
        this.processCategory(item.Question, section);
        // currentQuestion is the start question only if processCategory actually asked it.
        this.currentAnswerText = this.currentQuestion.getDataValue().ToText() == null ? "" : this.currentQuestion.getDataValue().ToText();
        TimeUseBound timeUseBound = new TimeUseBound();
        // Bounds are kept in the time use's list per time-use type. The list is created on first
        // use and only ever appended to here.
        List<TimeUseBound> current = timeUse.TimeUseBound.get(item.Type);
        if (current == null) {
            current = new ArrayList<>();
            timeUse.TimeUseBound.put(item.Type, current);
        }

        current.add(timeUseBound);
        timeUseBound.Question = this.currentQuestion;
        timeUseBound.Type = item.Type;
        this.runCodeBlocks(item.getChildCodeBlock(), section);
        timeUseBound.EndQuestion = this.currentQuestion;
        this.currentTimeUse = null;
        this.nestingLevel = 0;
        this.currentAnswerText = "";
    }

    // Inserts one audit row built from the record; a negative insert result throws.
    private long insertAdtRecord(AuditRecord record) {
        QuestionnaireDao dao = new QuestionnaireDao(context);
        String tableName = getQuestionnaire().getRemark() + "_ADT";
        ContentValues values = buildAuditContentValues(record);
        long result = dao.insertRow(tableName, values);
        if (result < 0) {
            throw new RuntimeException("插入数据失败==" + tableName);
        }
        return result;
    }

    // Copies question2's answer, remark and extra answers onto the grid entries Start to End of
    // its identifier's list; an empty source only clears them.
    private static void applyTimeUseSetting(Question2 question2, TimeUseSetting setting, TimeUse timeUse) {
        String s1 = question2.getDataValue().getRemark();
        AnswerStatus status = AnswerStatus.Empty;
        String spec = "";
        if (question2.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            spec = question2.getDataValue().getSpecialAnswer();
            status = AnswerStatus.SpecialAnswer;
        }
        else if (question2.getDataValue().getAnswerStatus() == AnswerStatus.Response) {
            spec = question2.getDataValue().ToText();
            status = AnswerStatus.Response;
        }
        List<Question2> dic = timeUse.QuestionDic.get(question2.TimeUseIdentify);
        if (dic != null) {
            for (int i = setting.Start; i <= setting.End; i++) {
                Question2 question = dic.get(i);
                question.getDataValue().Clear();
                question.getDataValue().setRemark(null);
                if (status != AnswerStatus.Empty) {
                    question.getDataValue().Assign(spec);
                    question.getDataValue().setAnswerStatus(status);
                    question.getDataValue().setAnswerSource(AnswerSource.User);
                    question.getDataValue().setRemark(s1);
                }
                // Extra questions are copied pairwise by their position in the two dictionaries.
                if (question.getExQuestionsDict().size() != 0 && question.getExQuestionsDict().size() == question2.getExQuestionsDict().size()) {
                    int k = 0;
                    int counter = 0;
                    for (Map.Entry<String,Question2> kvp : question2.getExQuestionsDict().entrySet()) {
                        Question3 question3 = kvp.getValue();
                        if (question3 != null && question3.getDataValue() != null) {
                            counter = 0;
                            for (Map.Entry<String,Question2> kvp2 : question.getExQuestionsDict().entrySet()) {
                                if (k != counter) {
                                    counter++;
                                    continue;
                                }
                                Question3 question4 = kvp2.getValue();
                                if (question4 != null && question4.getDataValue() != null) {
                                    if (question3.getDataValue() != null && question3.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
                                        question4.getDataValue().Clear();
                                    }
                                    else if (question3.getDataValue().getAnswerStatus() == AnswerStatus.SpecialAnswer) {
                                        question4.getDataValue().Assign(question3.getDataValue().getSpecialAnswer());
                                        question4.getDataValue().setAnswerSource(AnswerSource.User);
                                    }
                                    else {
                                        question4.getDataValue().Assign(question3.getDataValue().ToText());
                                        question4.getDataValue().setAnswerStatus(AnswerStatus.Response);
                                        question4.getDataValue().setAnswerSource(AnswerSource.User);
                                    }
                                }
                                break;
                            }
                            k++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Question2 receives options, and a null option set is a no-op. prepareOptionSet runs
     * before the option list is built. Otherwise answers are appended, so calling this twice adds
     * them twice.
     */
    private void applyOptions(Question3 question, OptionSet optionSet, EnumerationValue2 enumerationValue) {
        if (optionSet == null) {
            return;
        }
        if (!(question instanceof Question2)){
            return;
        }
        Question2 question2 = (Question2) question;
        prepareOptionSet(optionSet);
        enumerationValue.setItems(buildOptionList(question2, sortOptions(optionSet.getOptions())));
        // The question type's show type is passed as the enumeration's selected index.
        enumerationValue.setSelectedIndex(question.getType().getShowType());
        if (optionSet.getOtherwiseAnswers().size() == 0){
            return;
        }
        question2.getOtherwiseAnswers().addAll(optionSet.getOtherwiseAnswers());
    }

    // Random GUID text, used as the grid value of a new grid.
    private static String newUuidString() {
        return java.util.UUID.randomUUID().toString();
    }

    // True for set questions whose option set name starts with "address"; their extra questions
    // are always asked.
    private boolean isAddressSet(Question2 question2){
        return question2.getValueType().getType() == ValueType.Set && ((SetValue2)question2.getValueType()).getSeparator().startsWith("address");
    }

    // Set questions: options from the named set, the set's name as separator, and the multiplicity
    // as precision digits.
    private void buildValueType(Question3 question) {
        SetValue2 setValue = new SetValue2();
        EnumerationValue2 enumerationValue = new EnumerationValue2();
        OptionSet set = (OptionSet) definition.getOptions().get(question.getType().getName());
        if (set != null) {
            applyOptions(question, set, enumerationValue);
            setValue.setSeparator(set.getName());
        }
        if (question.getType().getMultiplicity() != noMultiplicity){
            Precision precision = new Precision();
            precision.setKind(PrecisionKind.Number);
            precision.setDigits(question.getType().getMultiplicity());
            setValue.setPrecision(precision);
        }
        setValue.setEnumeration(enumerationValue);
        question.setValueType(setValue);
    }

    // Expands a section's definitions into question objects, recursing into sections and tables.
    // Names already registered are skipped, so repeated loading keeps existing objects and their
    // answers.
    private void loadQuestions(com.gardedex.service.Question section) {
        Question2 questionTemp;
        expandLocals(section);
        try {
            for(Question2 question: section.getLayout().getQuestionsItem()) {
                int lower = 1;
                int upper = 1;
                boolean hasCycle = false;
                if (question.getType() != null && question.getType().getDataTypeCategary() == com.gardedex.service.DataCategory.Cycle){
                    if (!TextUtils.isEmpty(question.getType().getCycleLowerbound()) && !TextUtils.isEmpty(question.getType().getCycleUpperbound())) {
                        lower = (int)Double.parseDouble(question.getType().getCycleLowerbound()) ;
                        upper = (int)Double.parseDouble(question.getType().getCycleUpperbound());
                        hasCycle = true;
                    }
                }
                // A cycle type with both bounds yields one question per index. Example: bounds 1
                // to 3 create three clones with names resolved for 1, 2 and 3.
                for (int i = lower; i <= upper; i++) {
                    String name = QuestionnaireLookup.resolveQuestionName(section, question.getName(), hasCycle, i);
                    if (section.getValidations().containsKey(name)) {
                        continue;
                    }
                    Object element2 = question.Clone();
                    if (element2 instanceof Question2) {
                        questionTemp = (Question2) element2;


                        questionTemp.setRawName(questionTemp.getName());
                        questionTemp.setName(name);
                        questionTemp.setBelongsSection(section);
                        if (section instanceof ChoiceQuestion) {
                            questionTemp.setBelongsTable((ChoiceQuestion) section);
                        }
                        if (this.containsQuestionName(questionTemp)) {
                            questionTemp.setIsPrimary(true);
                        } else {
                            questionTemp.setIsPrimary(false);
                        }
                        section.getValidations().put(questionTemp.getName(), questionTemp);
                        questionsByName.put(questionTemp.getName(), questionTemp);
                        resolveTimeUseIdentify(questionTemp);
                        if (questionTemp.getOtherwiseAnswers().contains(OtherwiseAnswer.OUTPUT)) {
                            outputNames.add(questionTemp.getName());
                        }
                        // Table questions get a copy of the table definition with the question as
                        // owner, but only when the containing section is a group.
                        if (questionTemp.getType() != null && questionTemp.getType().getTypeName() == QuestionType.Table) {
                            if (section instanceof QuestionGroup) {
                                ChoiceQuestion table = (ChoiceQuestion) ((ChoiceQuestion) this.definition.getTables().get(questionTemp.getType().getName())).copy();
                                questionTemp.setSection(table);
                                questionTemp.getSection().setStatistics(questionTemp);
                                questionTemp.setTable(table);
                                questionTemp.getTable().setStatistics(questionTemp);
                                section.getParameters().put(questionTemp.getName(), questionTemp);
                                this.loadQuestions(table);
                            }
                        } else if (questionTemp.getType() != null && questionTemp.getType().getTypeName() == QuestionType.Section) {
                            com.gardedex.service.Question s = ((QuestionGroup) this.definition.getSections().get(questionTemp.getType().getName())).copy();
                            if (!(s instanceof QuestionGroup)) {
                                s = null;
                            }
                            QuestionGroup element = (QuestionGroup) s;
                            questionTemp.setSection(element);
                            questionTemp.getSection().setStatistics(questionTemp);
                            section.getParameters().put(questionTemp.getName(), questionTemp);
                            this.loadQuestions(element);
                        } else {
                            assignQuestionValueType(questionTemp);
                            applyOtherwise(questionTemp);
                            questionTemp.setDataValue(ValueFactory.CreateValue(questionTemp.getValueType()));
                        }
                    }
                }
            }
            // Answer-key items are keyed by evaluated name for the exam lookups.
            section.ExtraInfo = ListUtils.toMap(section.Answers.AnswerItems, new KeyValueMapper() {
                @Override
                public Object extractKey(Object item) {
                    return ExpressionHelper.buildPropertyPath(((AnswerItem) item).Name, section, QuestionnaireEngine.this.initInfo);
                }

                @Override
                public Object extractValue(Object item) {
                    return item;
                }
            });
        }
        catch (Exception element2) {
            throw new RuntimeException("GetQuestions" + this.getErrorInfo(element2));
        }
    }

    // Counts options anywhere in the tree whose code is one of the given codes;
    // true once as many matches as codes were counted.
    private boolean matchesAllCodes(List options, int[] codes, int[] matchedCount) {
        // Example: codes {2, 5} with option 2 nested under option 1 count one match, so the result
        // is false.
        boolean matched = false;
        if (options == null) {
            return false;
        }
        for (ChoiceOption option : (List<ChoiceOption>) options) {
            for (int code : codes) {
                if (code == option.getPosition()) {
                    matchedCount[0]++;
                    break;
                }
            }
            matchesAllCodes(option.getChildren(), codes, matchedCount);
        }
        return matchedCount[0] == codes.length ? true : matched;
    }

    // Compares the answer with the evaluated answer-key values. Several values merge into one set
    // of codes. Example: values 1 and 3 become {1, 3}.
    public boolean matchesAnswer(Question2 question, AnswerValues values, com.gardedex.service.Question section) {
        DataValue dataValue = question.getDataValue();
        List list = ListUtils.mapAll(values.Values, new Mapper<com.gardedex.service.Expression, TypedExpression>() {
            @Override
            public TypedExpression apply(com.gardedex.service.Expression expression) {
                return ExpressionHelper.EvaluateExpression(expression, section, QuestionnaireEngine.this.initInfo);
            }
        });
        boolean matched = false;
        TypedExpression expressionValue = (TypedExpression) list.get(0);
        if (list.size() > 1) {
            List codes = new ArrayList<>();
            for (TypedExpression item : (List<TypedExpression>) list) {
                if (item instanceof SetExpression) {
                    codes.addAll(Arrays.asList((Integer[]) ((SetExpression) item).getStoredValue()));
                    continue;
                }
                if (item instanceof RealExpression) {
                    codes.add(Integer.valueOf(((BigDecimal) ((RealExpression) item).getStoredValue()).intValue()));
                    continue;
                }
                if (item instanceof IntegerExpression) {
                    codes.add(((IntegerExpression) item).getStoredValue().intValue());
                }
            }
            Integer[] integers = (Integer[]) codes.toArray(new Integer[0]);
            expressionValue = new SetExpression(integers, new ArrayList<>());
        }
        DataValue value = (DataValue) ((DataValueProvider) expressionValue).toDataValue();
        // A special-answer key matches only an answer carrying the same special code.
        if (values.Values.get(0).getValueType() == ElementType2.Otherwise && expressionValue instanceof StringExpression) {
            ExpressionBase stringExpression = (StringExpression) expressionValue;
            AnswerStatus status = AnswerStatus.SpecialAnswer;
            value.setAnswerStatus(status);
            value.setSpecialAnswer(expressionValue.getValue2().toString());
            if (dataValue.getAnswerStatus() == status) {
                return dataValue.getSpecialAnswer().equals(stringExpression.getStoredValue());
            }
            return false;
        }
        if (values.UseRegex && dataValue instanceof StringValue && expressionValue instanceof StringExpression) {
            ExpressionBase regexExpression = (StringExpression) expressionValue;
            return Pattern.matches(((CharSequence) regexExpression.getStoredValue()).toString(), ((StringValue) dataValue).getValue());
        }
        // Values of different types match when status and text agree.
        if (dataValue.getDataType() != value.getDataType()) {
            return dataValue.getAnswerStatus() == value.getAnswerStatus() && dataValue.ToText().equals(value.ToText())
                    ? true : matched;
        }
        return dataValue.Equals(value);
    }

    // A return code of 0 marks the row Success; any other code marks it AbnormalEnd.
    public void insertDataStatus() {
        new QuestionnaireDao2(context).updateStatusByField(getQuestionnaire().getRemark() + "_Data",
                (blockIndex == 0 ? ExecuteStatus.Success : ExecuteStatus.AbnormalEnd).getValue(),
                QuestionColumns.GuidColumnName, currentGuid.toString());
    }

    public com.gardedex.service.Comparison getController() {
        return this.controller;
    }

    // Refuses to finish while completed and total counts differ. Otherwise it ends the session and
    // replays the flow, and any exception still yields End with the end message.
    public Feedback finish() {
        Feedback route = new Feedback();
        try {
            if (this.dataExtend.getTotalQuestionCount() != this.dataExtend.getCompletedQuestionCount()) {
                route.setResult(ResultCode.Failure);
                route.setMessage("存在未完成的问题，请点击确定后再到本题提交");
                return route;
            }
            this.endSession();
            this.resetAndLoad();
            route.setResult(ResultCode.End);
            if (!TextUtils.isEmpty(this.cacheKey)) {
                route.setMessage(this.cacheKey);
            } else {
                route.setMessage(null);
            }
        }
        catch (Exception ex) {
            route.setResult(ResultCode.End);
            if (!TextUtils.isEmpty(this.cacheKey)) {
                route.setMessage(this.cacheKey);
            } else {
                route.setMessage(null);
            }
        }
        return route;
    }

    public String formatDate(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(calendar.getTime());
    }

    public UUID getGuid() {
        return this.currentGuid;
    }

    // Inserts an audit row for the given items, its comment listing their names and its note the
    // last grid value.
    public long saveAuditRecord(List answerItems, Date date, long timestamp, SessionState state) {
        AuditRecord record = new AuditRecord();
        record.setName(getAuditor().getUuid().toString());
        record.setDate(date);
        record.setStatus(3);
        record.setValue(this.currentGuid.toString());
        record.setTimestamp(timestamp);
        record.setState(state);
        buildIdentifierList(answerItems, record);
        return this.insertAdtRecord(record);
    }

    // Inserts the session row for the current auditor, data GUID and parameters.
    public long insertSession() {
        ADTSession adt = new ADTSession();
        adt.setAdtSessionTable_SessionId(getAuditor().getUuid().toString());
        adt.setAdtSessionTable_DBGuid(currentGuid.toString());
        adt.setAdtSessionTable_Parameters(parameters);
        return saveAdtSession(adt);
    }

    public HashMap getAnswerMap() {
        return this.answerCache2;
    }

    public void logInit(Date date, long timestamp) {
        AuditRecord record = new AuditRecord();

        record.setName(auditor.getUuid().toString());
        record.setDate(date);
        record.setStatus(3);
        record.setValue(currentGuid.toString());
        record.setState(SessionState.Init);
        record.setTimestamp(timestamp);
        insertAdtRecord(record);
    }

    // Saves the answer snapshot, with the default page's last question, then progress counters and
    // section times, and optionally an audit row; any failure is rethrown with its stack trace.
    public synchronized void save(boolean isLog){
        try {
            AnswerSnapshot snapshot = new AnswerSnapshot();
            snapshot.endAccessQuestion = ((ParamSet) pageStates.get(defaultPageKey())).name;
            fillAnswerSnapshot(getQuestionnaire(), snapshot);
            String xml = DataRecordCodec.toXml(snapshot);
            byte[] data = GzipUtils.zipString(xml);
            saveData(data);
            saveProgress();
            if (isLog) {
                logSaveData();
            }
        }
        catch (Exception ex){
            throw new RuntimeException(getErrorInfo(ex));
        }
    }

    public HasUuid getAuditor(){
        if (this.auditor == null) {
            this.auditor = new SessionToken(getQuestionnaire().getRemark());
        }
        return this.auditor;
    }

    // Writes one audit row where each field is a comma-joined list over the audited questions,
    // with extra answers joined by "|". Example: questions A and B give comment "A,B".
    public void logSaveData() {
        AuditRecord record = new AuditRecord();
        record.setName(getAuditor().getUuid().toString());
        record.setDate(new Date());
        record.setStatus(3);
        record.setValue(currentGuid.toString());
        record.setState(SessionState.SaveData);
        StringBuilder sb_var = new StringBuilder();
        StringBuilder sb_label = new StringBuilder();
        StringBuilder sb_tag = new StringBuilder();
        StringBuilder sb_extra = new StringBuilder();
        StringBuilder sb_summary = new StringBuilder();
        StringBuilder sb_answer = new StringBuilder();
        StringBuilder sb_detail = new StringBuilder();
        StringBuilder sb_memo = new StringBuilder();
        String note = "";
        for(int i=0;i<auditQuestions.size();i++) {
            AuditQuestion q = (AuditQuestion)auditQuestions.get(i);
            sb_var.append(q.getQuestionName());
            if (!TextUtils.isEmpty(q.GridValue)) {
                note = q.GridValue;
            }
            sb_label.append(TextUtils.isEmpty(q.getOld())?"":q.getOld());
            sb_tag.append(TextUtils.isEmpty(q.getNew())?"":q.getNew());
            sb_extra.append(TextUtils.isEmpty(q.getOldR())?"":q.getOldR());
            sb_summary.append(TextUtils.isEmpty(q.getNewR())?"":q.getNewR());
            sb_answer.append(TextUtils.isEmpty(q.getAnswerValidateStatus())? "":q.getAnswerValidateStatus());
            sb_detail.append(StringUtils.join(q.OldEx,"|"));
            sb_memo.append(StringUtils.join(q.NewEx,"|")) ;
            if (i<auditQuestions.size()-1) {
                sb_var.append(",");
                sb_label.append(",");
                sb_tag.append(",");
                sb_extra.append(",");
                sb_summary.append(",");
                sb_answer.append(",");
                sb_detail.append(",");
                sb_memo.append(",");
            }
        }
        record.note = note;
        record.setComment(sb_var.toString());
        record.setLabel(sb_label.toString());
        record.setExtra(sb_extra.toString());
        record.setTag(sb_tag.toString());
        record.setSummary(sb_summary.toString());
        record.setAnswer(sb_answer.toString());
        record.detail = sb_detail.toString();
        record.memo = sb_memo.toString();
        this.insertAdtRecord(record);
    }

    public int getCompletionStatus() {
        return this.blockIndex;
    }

    public String getEndMessage() {
        return this.cacheKey;
    }

    // Replaces the exported outputs of this session and questionnaire with the current non-empty
    // OUTPUT answers.
    public void saveAnswers()
    {
        List questions = collectAnsweredQuestions();
        if (questions.size() == 0)
            return;
        ArrayList records = new ArrayList(questions.size());
        Iterator iterator = questions.iterator();
        while (iterator.hasNext())
        {
            Question2 question = (Question2)iterator.next();
            DataOutPut record = new DataOutPut();
            record.setDBGuid(this.currentGuid.toString());
            record.setQuestionName(getQuestionnaire().getRemark());
            record.setTag(question.getRawName());
            record.setSid(this.sid);
            record.setStringValue(question.getDataValue().ToText());
            records.add(record);
        }
        DataOutputDao dao = new DataOutputDao(this.context);
        dao.deleteByQuestionName(this.sid, getQuestionnaire().getRemark());
        dao.saveAll(records);
    }

    // Parses the definition file once. A missing file throws IllegalAccessError, while a parse
    // failure is only toasted and leaves null to return.
    public SectionContent getQuestionnaire()
    {
        if (this.questionnaire == null)
        {
            File file = new File(this.questionnaireId);
            if (!file.exists())
                throw new IllegalAccessError("xml 找不到" + this.questionnaireId);
            this.definition = new QuestionnaireParser();
            try
            {
                this.controller = this.definition.loadQuestionnaire(file);
                sharedLocals.putAll(this.definition.locals);
                this.questionnaire = (SectionContent)this.controller.getItems().get(0);
            }
            catch (Exception e)
            {
                ToastUtils.showToast(this.context, "解析xml异常:" + e);
            }
        }
        return this.questionnaire;
    }

    // Clears a grid: the group is found by guid2, the bounds by type, and the range by the grid
    // value guid. The range's answers are cleared and audited, then the flow is replayed and the
    // group's first page returned.
    public Paging auditByGuid(String guid, String guid2, int count)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse)
                {
                    return timeUse.Guid.equals(guid2);
                }
            });
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = timeUse.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() == 0)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid);
            if (setting.End >= setting.Start)
            {
                this.auditQuestions.clear();
                for (int i = setting.Start; i <= setting.End; ++i)
                {
                    TimeUseBound bound = (TimeUseBound)timeUseBounds.get(i);
                    Question2 question = bound.Question;
                    AuditQuestion auditQuestion = new AuditQuestion();
                    auditQuestion.setQuestionName(question.getName());
                    auditQuestion.Old = question.getDataValue().ToText();
                    auditQuestion.New = "";
                    auditQuestion.OldR = question.getDataValue().getRemark();
                    auditQuestion.NewR = null;
                    auditQuestion.AnswerValidateStatus = "0";
                    this.auditQuestions.add(auditQuestion);
                    question.getDataValue().Clear();
                    question.getDataValue().setRemark(null);
                    if (i == setting.Start)
                    {
                        Question2 next = question.getNext();
                        while (next != null)
                        {
                            TimeUseInfo info = next.TimeUseInfo;
                            if (info == null || info.TimeUseIndex == 0)
                                break;
                            clearTimeUseRange(next, setting, null, timeUse);
                            next = next.getNext();
                        }
                    }
                }
                resetAndLoad();
                List pageQuestions = getPageQuestions(((TimeUseBound)timeUseBounds.get(0)).Question);
                return buildResultFromQuestions(pageQuestions, SessionState.NoHand);
            }
            Paging result = new Paging();
            Feedback feedback = new Feedback();
            feedback.setResult(ResultCode.Failure);
            feedback.setMessage("未找到该栅格数据");
            result.setSession(feedback);
            return result;
        }
    }

    // Applies the submitted page and moves forward. Before a data row exists it asks the primary
    // keys one by one; after that it resumes from the page state or the last submitted question.
    public synchronized Paging moveNext(Paging page, PageReq req, int count, Boolean flag, boolean flag2)
    {
        setCurrentPage(req.ChildSessionId);
        try
        {
            if (!finishSubmission(page, flag2))
            {
                Paging result = buildConfirmResult();
                this.callback.onResult(result.getSession().getMessage(), 1, "", page);
                return result;
            }
            ArrayList questions = new ArrayList();
            List questionList = null;
            Question2 question = (Question2)ListUtils.findLast(this.backStack, null);
            Question2 question2 = null;
            // Without a data row, the next unanswered primary key is returned; when none is left,
            // collectQuestion has created or loaded the row and the normal path follows.
            if (this.currentGuid.equals(this.emptyGuid))
            {
                if (question != null)
                    question2 = question;
                question2 = collectQuestion(questions, question == null ? null : question2.getName());
                questionList = new ArrayList();
                questionList.add(question2);
            }
            if (question2 == null)
            {
                TempRefQuestion next = findNextQuestion(req, question, flag);
                questionList = resolveNextQuestions(next.item, req, next.skipAnsered);
                Iterator i = questionList.iterator();
                while (i.hasNext())
                {
                    Question2 question3 = (Question2)i.next();
                    Question item2 = buildQuestionItem(question3);
                    questions.add(item2);
                }

            }
            return buildResult(SessionState.GetNext, questions, questionList, paging -> applyEndStateFor(this, (Paging)paging));
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    // guid and guid2 are the start and end indexes, guid3 an existing grid value and guid4 the
    // group GUID. An empty guid3 creates a new grid with a random value; otherwise the existing
    // grid moves to the range.
    public Paging fillGrid(int guid, int guid2, int count, String guid3, String guid4)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, item -> matchTimeUseString(guid4, (TimeUse)item));
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = timeUse.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() <= guid2)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            if (TextUtils.isEmpty(guid3))
            {
                String uuid = newUuidString();
                TimeUseSetting setting = new TimeUseSetting();
                setting.GridValue = uuid;
                setting.Start = guid;
                setting.End = guid2;
                FunResult result2 = checkGridConflict(setting, timeUseBounds);
                if (result2.value)
                    return result2.questionnairePageEntity;

                this.auditQuestions.clear();
                while (guid <= guid2)
                {
                    Question2 question = ((TimeUseBound)timeUseBounds.get(guid)).Question;
                    question.getDataValue().Assign(uuid);
                    question.getDataValue().setAnswerSource(AnswerSource.User);
                    AuditQuestion auditQuestion = new AuditQuestion();
                    auditQuestion.setQuestionName(question.getName());
                    auditQuestion.Old = "";
                    auditQuestion.New = uuid;
                    auditQuestion.OldR = "";
                    auditQuestion.NewR = "";
                    auditQuestion.AnswerValidateStatus = "0";
                    this.auditQuestions.add(auditQuestion);
                    ++guid;
                }
                return nextTimeUsePage(setting, timeUseBounds, false);
            }
            return applyTimeUseRange(guid, guid2, guid3, timeUse, timeUseBounds);
        }
    }

    // Sets the remark text on every entry of the grid whose value is guid3 and audits the change;
    // the answers stay unchanged.
    public Paging markRemarks(int guid, String guid2, String guid3, String text) {
        synchronized (this.lock) {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse) {
                    return timeUse.Guid.equals(guid2);
                }
            });
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = timeUse.TimeUseBound.get(guid != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null) {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            else {
                TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid3);
                if (setting.Start > setting.End) {
                    Paging result = new Paging();
                    Feedback feedback = new Feedback();
                    feedback.setResult(ResultCode.Failure);
                    feedback.setMessage("未找到24小时栅格");
                    result.setSession(feedback);
                    return result;
                }
                else {
                    this.auditQuestions.clear();
                    for (int i = setting.Start; i <= setting.End; ++i) {
                        Question2 question = ((TimeUseBound)timeUseBounds.get(i)).Question;
                        AuditQuestion auditQuestion = new AuditQuestion();
                        auditQuestion.setQuestionName(question.getName());
                        auditQuestion.Old = question.getDataValue().ToText();
                        auditQuestion.New = question.getDataValue().ToText();
                        auditQuestion.OldR = question.getDataValue().getRemark();
                        auditQuestion.NewR = text;
                        auditQuestion.AnswerValidateStatus = "0";
                        question.getDataValue().setRemark(text);
                        this.auditQuestions.add(auditQuestion);
                    }
                    List pageQuestions = getPageQuestions(((TimeUseBound)timeUseBounds.get(0)).Question);
                    return buildResultFromQuestions(pageQuestions, SessionState.NoHand);
                }
            }
        }
    }

    // Reports the end, then stores the return code and end message on the data row.
    public void endSession()
    {
        this.callback.onAudit(new ArrayList(), SessionState.End);
        QuestionnaireDao2 dao = new QuestionnaireDao2(this.context);
        String name = getQuestionnaire().getRemark() + "_Data";
        dao.updateReturnState(name, this.blockIndex, this.cacheKey, QuestionColumns.GuidColumnName, this.currentGuid.toString());
    }

    // Finds the grid by value and returns the page after its start question, without changing any
    // answer.
    public Paging auditTimeUse(String guid, String guid2, int count, boolean flag, boolean flag2)
    {
        synchronized (this.lock)
        {
            TimeUse timeUse = (TimeUse)ListUtils.findFirst(this.timeUses, new Mapper() {
                @Override
                public Object apply(Object o) {
                    return guidMatches((TimeUse)o);
                }

                public Boolean guidMatches(TimeUse timeUse)
                {
                    return timeUse.Guid.equals(guid);
                }
            });
            List timeUseBounds = null;
            if (timeUse != null)
                timeUseBounds = timeUse.TimeUseBound.get(count != EmTimeUseType.Main.getValue() ? EmTimeUseType.Minor : EmTimeUseType.Main);
            if (timeUse == null || timeUseBounds == null || timeUseBounds.size() == 0)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到24小时栅格");
                result.setSession(feedback);
                return result;
            }
            this.auditQuestions.clear();
            TimeUseSetting setting = buildTimeUseSetting(timeUseBounds, guid2);
            if (setting.End < setting.Start)
            {
                Paging result = new Paging();
                Feedback feedback = new Feedback();
                feedback.setResult(ResultCode.Failure);
                feedback.setMessage("未找到该栅格数据");
                result.setSession(feedback);
                return result;
            }
            return nextTimeUsePage(setting, timeUseBounds, flag);
        }
    }

    // Applies the submitted page and returns the page before the first submitted question; an
    // empty result is marked First.
    public Paging movePrevious(Paging page, int count, boolean flag)
    {
        try
        {
            if (!finishSubmission(page, flag))
            {
                Paging result = buildConfirmResult();
                this.callback.onResult(result.getSession().getMessage(), 2, "", page);
                return result;
            }
            ArrayList questions = new ArrayList();
            Question2 question = (Question2)ListUtils.findFirst(this.backStack, null);
            List questionList = getPrecedingQuestions(question);
            Iterator i = questionList.iterator();
            while (i.hasNext())
            {
                Question2 question2 = (Question2)i.next();
                Question item = buildQuestionItem(question2);
                questions.add(item);
            }
            return buildResult(SessionState.GetPrevious, questions, questionList, new Callback2() {
                @Override
                public void accept(Object o) {
                    setFirstResult((Paging)o);
                }

                public void setFirstResult(Paging paging) {
                    paging.getSession().setResult(ResultCode.First);
                }
            });
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    // Gives each non-group item the matrix title recorded for it, going into nested blocks but not
    // optional ones.
    public void applyNames(Block block) {
        if (block == null || block.getChildren() == null || block.optional)
            return;
        Iterator iterator = block.getChildren().iterator();
        while (iterator.hasNext()) {
            Question item = (Question)iterator.next();
            if (item.getGroup() != null) {
                applyNames(item.getGroup());
                continue;
            }
            String name = (String)this.snapshotsByName.get(item.getName());
            if (!TextUtils.isEmpty(name)) {
                Cell2 position = new Cell2();
                position.name = name;
                item.position = position;
            }
        }
    }

    Question2 findQuestion(String name) {
        return QuestionnaireLookup.findQuestion(this.getQuestionnaire(), name);
    }

    public Question2 getQuestion(String name) {
        return this.findQuestion(name);
    }

    // Copies the root block's items; dirty stays true only for Correct items, and optional-group
    // items appear once per raw name.
    public TextBlock collectRecords(String name) {
        TextBlock result = new TextBlock();
        result.setTitle(this.paramSet.getTitle());
        ArrayList names = new ArrayList();
        this.applyNames(this.paramSet);
        Iterator<Question> items = this.paramSet.getChildren().iterator();
        while (items.hasNext()) {
            Question item = items.next();
            item.dirty = item.dirty && item.getStatus() == AnswerState.Correct;
            if (item.getGroup() != null && item.getGroup().optional) {
                Question2 question2 = this.findQuestion(item.getName());
                if (names.contains(question2.getRawName()))
                    continue;
                names.add(question2.getRawName());
            }
            result.getChildren().add(item);
        }
        return result;
    }

    // Stores the parameters on the session record's row when its data table has rows and the
    // record carries a Sid.
    public synchronized void saveEntry(HashMap record) {
        QuestionnaireDao2 dao = new QuestionnaireDao2(this.context);
        String name = AdtKeys.dataKey(this.questionnaire.getRemark());
        if (dao.countRows(name) != 0) {
            String guid = (String)record.get("Sid");
            if (guid != null)
                dao.updateParameters(guid, name, this.extraParameters, GzipUtils.zipString(this.parameters));
        }
    }

    public long getTimeOf(int count)
    {
        return updateAdtSession(count);
    }

    protected void runChildCodeBlock(com.gardedex.service.Question element)
    {
        this.runCodeBlocks(element.getStyle().getChildCodeBlock(), element);
    }

    public DataValue getQuestionValue(String name)
    {
        Question2 question = findQuestion(name);
        if (question != null) {
            return question.getDataValue();
        }
        return null;
    }

    // Applies the page, then goes to name. Mode 1 shows its page; otherwise navigation stops at
    // the first incomplete answer before the target. Mode 2 reaching the target shows the page
    // resolved from its predecessor.
    public Paging gotoQuestion(Paging paging, String name, int mode, boolean flag, int flag2)
    {
        try
        {
            if (!finishSubmission(paging, flag))
            {
                Paging result = buildConfirmResult();
                this.callback.onResult(result.getSession().getMessage(), 3, name, paging);
                return result;
            }
            if (TextUtils.isEmpty(name))
                return null;
            Question2 question = findQuestion(name);
            if (question == null)
                return null;
            ArrayList questions = new ArrayList();
            List questionList;
            if (flag2 == 1)
            {
                questionList = getPageQuestions(question);
            }
            else
            {
                // Walk forward from the head while answers are complete user answers, stopping at the target
                Question2 question2 = this.headQuestion;
                while (question2 != null && (question2.getValidateStatus() == AnswerState.Correct &&
                        question2.getDataValue().getAnswerSource() == AnswerSource.User &&
                        question2.getDataValue().getAnswerStatus() != AnswerStatus.Empty) &&
                        ((question2.getDataValue().getAnswerStatus() != AnswerStatus.SpecialAnswer) ||
                                !question2.getDataValue().getSpecialAnswer().equals("na"))
                )
                {
                    if (question2 == question)
                        break;
                    question2 = question2.getNext();
                }
                if (flag2 == 2 && question2 == question)
                    questionList = resolveNextQuestions(question2.getPrevious(), new PageReq(), false);
                else
                    questionList = getPageQuestions(question2);
            }
            for (final Object question2 : questionList) {
                Question item = buildQuestionItem((Question2)question2);
                questions.add(item);
            }
            return buildResult(SessionState.GotoQuestion, questions, questionList, new Callback2() {
                @Override
                public void accept(Object o) {
                    setFirstResult((Paging)o);
                }

                public void setFirstResult(Paging paging) {
                    paging.getSession().setResult(ResultCode.First);
                }
            });
        }
        catch (Exception e)
        {
            Paging result = new Paging();
            result.getSession().setResult(ResultCode.ServerErr);
            result.getSession().setMessage("服务端错误" + getErrorInfo(e));
            return result;
        }
    }

    // Clears submission tracking, then applies each submitted item that has a value.
    public void resetAudit(Paging result) {
        this.auditQuestions.clear();
        this.answered.clear();
        this.answerCache.clear();
        this.answerMap.clear();
        if (result == null || result.getHistory() == null)
            return;
        for (Question item : (ArrayList<Question>)result.getHistory()) {
            if (item.getValue() != null)
                this.applyAnswer(item);
        }
    }

    // Counts one more entry into the data row and refreshes device, time and score.
    public void saveExtend() {
        this.initExtend();
        DataExtend info = this.dataExtend;
        if (info != null) {
            info.setIMEI(DeviceUtils.getDeviceId(this.context));
            info.setLastUpdateTime(System.currentTimeMillis());
            info.setQuestionnaireName(this.getQuestionnaire().getRemark());
            info.setEnterCount(info.getEnterCount() + 1);
            info.setUploadStatus(0);
            info.Score = this.score.doubleValue();
            this.dataSource.save(info);
        }
    }

    // Loads the progress row for the current GUID, or creates and saves a new one; later calls
    // reuse it.
    public void initExtend() {
        if (this.dataExtend != null)
            return;
        if (this.dataSource == null)
            this.dataSource = new DataExtendDao(this.context);
        this.dataExtend = this.dataSource.findByGuid(this.currentGuid.toString());
        if (this.dataExtend == null) {
            this.dataExtend = new DataExtend();
            this.dataExtend.setQuestionnaireName(this.getQuestionnaire().getRemark());
            this.dataExtend.setIMEI(DeviceUtils.getDeviceId(this.context));
            this.dataExtend.setCreateTime(System.currentTimeMillis());
            this.dataExtend.setLastUpdateTime(System.currentTimeMillis());
            this.dataExtend.setDBGuid(this.currentGuid.toString());
            this.dataExtend.Score = this.score.doubleValue();
            this.dataSource.save(this.dataExtend);
        }
    }

    // Starts a session: creates the default page state, applies parameters, loads the question
    // tree and primary keys, creates tables, and builds the root block. It returns null when
    // parameter handling fails.
    public synchronized TextBlock startSession(HashMap record, String userName) {
        this.userName = userName;
        this.setCurrentPage(null);
        pageStates.put(currentKey, new ParamSet());
        SectionContent questionnaire = this.getQuestionnaire();
        try {
            fillParameters(record);
            saveEntry(record);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        this.answerSink = new AnswerValidator(questionnaire);
        loadQuestions(getQuestionnaire());
        assignAnswers(record);
        this.dataSource = new DataExtendDao(this.context);

        QuestionTableCreator.createQuestionDataTable(getQuestionnaire().getRemark(), this.context, this.userName, getQuestionnaire().getEntries());
        QuestionTableCreator.createAdtEventTable(getQuestionnaire().getRemark(), this.context);
        QuestionTableCreator.createAdtSessionTable(getQuestionnaire().getRemark(), this.context);
        this.currentGuid = this.emptyGuid;
        this.paramSet = new TextBlock();
        Comparison record2 = this.definition.getQuestionnaire();
        this.paramSet.setCode(questionnaire.getRemark());
        if (record2 != null) {
            this.paramSet.setLabel(this.controller.getMessage() == null ?
                    ExpressionHelper.evaluateString(this.controller.getRight(), questionnaire, this.initInfo) : this.controller.getMessage());
            this.paramSet.setHint(this.controller.getOperator() == null ?
                    ExpressionHelper.evaluateString(this.controller.getLeft(), questionnaire, this.initInfo) : this.controller.getOperator());
            this.paramSet.setTooltip(ExpressionHelper.evaluateString(this.controller.getDefault(), questionnaire, this.initInfo));
            Expression upper = record2.Upper;
            if (upper != null) {
                IntegerExpression expr = (IntegerExpression)ExpressionHelper.EvaluateExpression(upper, questionnaire, this.initInfo);
                this.lastActiveMillis = ((BigDecimal)expr.getStoredValue()).longValue();
            }
            Expression lower = record2.Lower;
            if (lower != null) {
                IntegerExpression expr = (IntegerExpression)ExpressionHelper.EvaluateExpression(lower, questionnaire, this.initInfo);
                this.countLimit = ((BigDecimal)expr.getStoredValue()).intValue();
            }
        }
        this.cacheKey = this.paramSet.getLabel();
        this.paramSet.setTitle(ExpressionHelper.evaluateString(questionnaire.getRule(), questionnaire, this.initInfo));
        this.paramSet.setSuffix(ExpressionHelper.evaluateString(questionnaire.getHint(), questionnaire, this.initInfo));
        this.history = new Stack();
        this.history.push(this.paramSet);
        this.paramSet.getFeedback().setResult(ResultCode.Success);
        this.paramSet.setPrefix(this.getAuditor().getUuid().toString());
        return this.paramSet;
    }

    public void loadGuidList() {
        this.resultList = this.sectionExtendDao.listByGuid(this.currentGuid.toString());
        this.loaded = true;
    }

    // Updates the audit row with id sessionId with childSessionId as elapsed seconds.
    public long accumulateTime(long sessionId, long childSessionId) {
        AuditRecord record = new AuditRecord();
        record.setName(this.getAuditor().getUuid().toString());
        record.setCount(Integer.parseInt("" + sessionId));
        record.setTimestamp(childSessionId);
        return updateAdtRecord(record);
    }

    public long getTotalTime() {
        AuditRecord record = new AuditRecord();
        record.setName(this.getAuditor().getUuid().toString());
        record.setValue(this.currentGuid.toString());
        return updateAdtRecordBySession(record);
    }

    // Callback for the host. onResult's action is 1 for next, 2 for previous and 3 for goto.
    public interface AuditCallback
    {
        void onAudit(List questions, SessionState state);

        void onResult(String message, int action, String questionName, Paging paging);

        void onMessage(String message);
    }

}
