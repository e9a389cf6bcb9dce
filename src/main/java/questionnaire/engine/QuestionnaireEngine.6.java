package questionnaire.engine;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import com.gardedex.audit.AuditRecord;
import com.gardedex.bean.AuditQuestion;
import com.gardedex.bean.DataExtend;
import com.gardedex.bean.ExtendCounter;
import com.gardedex.bean.QuestionColumns;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.bean.model.FunResult;
import com.gardedex.bean.model.TimeUseBound;
import com.gardedex.bean.model.TimeUseSetting;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.ExpressionStatus;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.service.Category;
import com.gardedex.service.CategoryNode;
import com.gardedex.service.ConfirmState;
import com.gardedex.service.ConfirmStatement;
import com.gardedex.service.Expression;
import com.gardedex.service.ForLoopNode;
import com.gardedex.service.IfStatement;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.OptionSet;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.Question3;
import com.gardedex.service.ValidateStatement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

import app.questiontype.Block;
import app.questiontype.Feedback;
import app.questiontype.FlowNode;
import app.questiontype.Snapshot;
import app.questiontype.QuestionType;
import app.questiontype.Paging;
import app.questiontype.ResultCode;
import app.questiontype.Ticket;
import app.questiontype.AnswerState;
import app.questiontype.SequenceState;

import app.database.DataExtendDao;
import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;

import app.model.BooleanValue2;
import app.model.EnumerationValue2;
import app.model.ImageValue2;
import app.model.OptionVectorValue;
import app.model.Precision;
import app.model.PrecisionKind;
import app.model.SetValue2;
import app.model.SortValue2;

import app.device.ListUtils;
import util.Predicate;

public class QuestionnaireEngine {
  /**
   * Sentinel for a question type that has no multiplicity.
   */
  static int noMultiplicity = -1;
  private String currentKey;
  private Question2 currentQuestion;
  private Question2 headQuestion;
  Stack<Block> history;
  private DataExtendDao dataSource;
  private String lastQuestionName;
  public DataExtend dataExtend;

  private String userName;
  private String currentAnswerText ;

  private FlowNode currentNode;

  private HashSet<Question2> changedQuestions = new HashSet<Question2>();
  private Snapshot currentSection = null;
  private SequenceState currentHeader = null;
  private ExtendCounter counter = new ExtendCounter();
  private BigDecimal score;
  private HashMap<String, Question2> changedAnswers = new HashMap();
  private List<String> outputNames = new ArrayList();
  private HashMap<Block, String> answerMap = new HashMap();

  private boolean active = true;
  public QuestionnaireInitInfo initInfo = new QuestionnaireInitInfo();
  private long lastActiveMillis = 0;
  /**
   * emptyGuid marks that no record guid has been assigned yet.
   */
  private final UUID emptyGuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
  private UUID currentGuid = emptyGuid;
  private Map pageStates = new HashMap<>();
  private Ticket currentPage = null;
  private final HashMap<String, String> snapshotsByName = new HashMap<String, String>();
  HashMap<String, UUID> publicMap = new HashMap<String, UUID>();
  private UUID pageGuid = emptyGuid;
  private boolean hasRule = false;
  private int nestingLevel = 0;

  private final Object lock = new Object();
  String primaryText = "";
  String secondaryText = "";
  int stepCount = 0;
  Random random = new Random();
  private Context context;
  private QuestionnaireDao2 auxiliaryDao;
  private final String instanceName;
  private UUID currentPageId;

  /**
   * Returns the first and last index of the run of entries whose answer text equals s. Example:
   * texts x, a, a, y, a with s = a give Start 1 and End 2. The scan stops at y because End is
   * already above zero. With no match, Start stays Integer.MAX_VALUE and End stays 0.
   */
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
        // Reached at the first non-match once End is above zero. A lone match at index 0 leaves
        // End at 0, so the scan goes on past the next non-match.
        return timeUseSetting;
      }
    }
    return timeUseSetting;
  }

  private long updateAdtSession(int id) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String ADTSessionTableName =  this.getQuestionnaire().getName() + "_ADTSESSION";
    ContentValues contentValues = new ContentValues();
    contentValues.put("AdtSessionTable_LastActiveTime", this.getCurrentTime());
    contentValues.put("LastQuestion", this.lastQuestionName);
   // Answers whose question is off route do not count as new.
   contentValues.put("NewQuestionCount", ListUtils.filterAll(this.changedAnswers.values(), new Predicate<Question2, Boolean>() {
    @Override
    public Boolean test(Question2 it) {
      return it.getRuntimeCategary() != Category.OffRoute;
    }
    }).size());
    long num = questionnaireDao.updateRowById(ADTSessionTableName, contentValues, id);
    // A negative row count from the update counts as failure and throws.
    if (num < 0)
      throw new RuntimeException("更新ADTSession数据失败==" +ADTSessionTableName );
    return num;
  }

  /**
   * Reports a conflict when any answered entry in Start..End holds a value other than GridValue.
   * Empty entries never conflict. A setting with no match (Start Integer.MAX_VALUE, End 0) runs no
   * iteration and yields value false.
   */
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
  private long updateAdtRecord(AuditRecord auditRecord) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String ADTTableName = this.getQuestionnaire().getName() + "_ADT";
    ContentValues contentValues = new ContentValues();
    contentValues.put("LastedSeconds", auditRecord.getLastedSeconds());
    // Each update sets UploadStatus back to 0 and records the current user name.
    contentValues.put(QuestionColumns.UploadStatus, 0);
    contentValues.put(QuestionColumns.userName, this.userName);
    long num = questionnaireDao.updateRowById(ADTTableName, contentValues, auditRecord.getId());
    if (num < 0)
      throw new RuntimeException("更新ADT数据失败==" +ADTTableName );
    return num;
   }

  // The first entry of an answered time-use group counts as finished only if the following entries of the same group are answered too.
  private static boolean isTimeUseFinished(Question2 question) {
    if (com.gardedex.bean.model.TimeUseInfo != null && com.gardedex.bean.model.TimeUseInfo.TimeUseIndex == 0 &&
      question.getDataValue().getAnswerStatus() != AnswerStatus.Empty) {
      for(Question2 next = question.getNext(); next.TimeUseInfo != null && next.TimeUseInfo.TimeUseGuid.equals(com.gardedex.bean.model.TimeUseInfo.TimeUseGuid); next = next.getNext()) {
        if (next.TimeUseInfo.TimeUseIndex == 0)
          return true;
        if (next.getDataValue().getAnswerStatus() == AnswerStatus.Empty) {
          return false;
        }
      }

      return true;
    }
    return true;
  }

  private void applyErrorRule(ValidateStatement validateStatement, Question question) {
    String name = NameResolver.resolve(question,ExpressionHelper.buildCycleName(validateStatement.Question, question, this.initInfo), false, 0);
    // The name is looked up in the question's own map first, then in the whole questionnaire. If
    // neither has it, the rule is skipped.
    Question2 question2 = (Question2)question.getQuestionMap().get(name);
    if (question2 == null) {
      question2 = (Question2)this.getQuestionnaire().questionMap.get(name);
      if (question2 == null)
        return;
    }

    // A special answer of "na" exempts the question from the rule.
    if (question2.getDataValue().getAnswerStatusMember() == AnswerStatus.SpecialAnswer && question2.getDataValue().getSpecialAnswer().equals("na")) {
      return;
    }
    // Only a question still marked Correct is checked. The first rule that fails keeps its
    // message, and later rules neither overwrite nor clear it.
    if (question2.getValidateStatus() == AnswerState.Correct) {
      if (ExpressionHelper.evaluateBoolean(validateStatement.Condition, question, this.initInfo)) {
        question2.setValidateMessage(ExpressionHelper.evaluateString(validateStatement.Msg, question, this.initInfo));
        question2.setValidateStatus(AnswerState.Erroneous);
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

  private Question2 collectQuestion(List<questiontype.Question> list, String name) throws XmlPullParserException {
    Question2 question2 = this.getFirstUnansweredAfter(name);
    // When no unanswered question follows name, the saved answers are reloaded and stored and no
    // item is added.
    if (question2 == null) {
      this.loadAndInit();
    } else {
      TypedExpression typedExpression = ExpressionHelper.createExpression(question2.getText(), this.getQuestionnaire(), this.initInfo);
      // The text is replaced only when it parses as a correct string expression. Otherwise the
      // stored text stays.
      if (typedExpression.getStatus() == ExpressionStatus.Correct && typedExpression.getDataType() == DataType.String) {
        question2.setTextString((String)((StringExpression)typedExpression).getStoredValue());
      }
      list.add(this.buildQuestionItem(question2));
    }
    return question2;
  }

  private void applyConfirmRule(ConfirmStatement confirmStatement, Question question) {
    String name = NameResolver.resolve(question, ExpressionHelper.buildCycleName(confirmStatement.Question, question, this.initInfo), false, 0);
    Question3 question2 = (Question2)question.getQuestionMap().get(name);
    if (question2 == null) {
      question2 = (Question2)this.getQuestionnaire().questionMap.get(name);
      if (question2 == null) {
        return;
      }
    }

    if (question2.getDataValue().getAnswerStatusMember() == AnswerStatus.SpecialAnswer && question2.getDataValue().getSpecialAnswer().equals("na")) {
      return;
    }
    if (question2.getValidateStatus() == AnswerState.Correct) {
      TypedExpression typedExpression = ExpressionHelper.createExpression(confirmStatement.Condition, question, this.initInfo);
      // The confirm flag is set only when the condition parses as a correct boolean and is true.
      // Nothing here clears an earlier flag.
      if (typedExpression != null && typedExpression.getDataType() == DataType.Boolean && typedExpression.getStatus() == ExpressionStatus.Correct && ExpressionHelper.evaluateBoolean(confirmStatement.Condition, question, this.initInfo)) {
        question2.ConfirmStatus = ConfirmState.Erroneous;
        question2.ConfirmMessage = ExpressionHelper.evaluateString(confirmStatement.Msg, question, this.initInfo);
      }
    }
  }

  private void resetAndLoad() {
    this.resetState();
    this.refreshCurrent();
  }

  private void setBooleanValueType(Question3 question) {
    question.setValueType(new BooleanValue2());
  }

  /**
   * Both bounds are evaluated once and are inclusive. Example: Lower 1 and Upper 3 run the body
   * three times and leave the variable at 4. If Lower exceeds Upper, the body never runs but the
   * variable still takes Lower. A missing variable throws. A variable that is not an integer skips
   * the loop.
   */
  private void runLoopBlock(ForLoopNode forLoopNode, Question question) {
    int i = ExpressionHelper.evaluateNumber(forLoopNode.Lower, question, this.initInfo).intValue();
    int k = ExpressionHelper.evaluateNumber(forLoopNode.Upper, question, this.initInfo).intValue();
    LocalVariable localVariable = NameResolver.findVariable(question, forLoopNode.LocalName);
    if (localVariable == null) {
      throw new RuntimeException("变量" + forLoopNode.LocalName + "未找到-->" + forLoopNode);
    }
    if (!(localVariable.getDataValue() instanceof IntegerValue)) {
      return;
    }
    IntegerValue integerDataValue = (IntegerValue)localVariable.getDataValue();
    integerDataValue.setValue(new BigDecimal(i));

    // The value is re-read on each pass, so a body that changes the loop variable changes how many
    // passes run.
    while(((BigDecimal) integerDataValue.getValue()).intValue() <= k) {
      this.runCodeBlocks(forLoopNode.getChildCodeBlock(), question);
      integerDataValue.setValue(((BigDecimal) integerDataValue.getValue()).add(new BigDecimal(1)));
    }

  }

  private void loadAndInit() throws XmlPullParserException {
    this.loadSavedAnswers();
    if (this.currentGuid.equals(this.emptyGuid)) {
      this.save(false);
    } else {
      this.resetAndLoad();
    }

    // This is checked again instead of sitting in an else branch. The extend record is saved
    // whenever currentGuid differs from emptyGuid at this point.
    if (!this.currentGuid.equals(this.emptyGuid)) {
      this.saveExtend();
    }

  }

  /**
   * Copies every counter into the extend record and adds the time since that record's last update.
   * Example: a last update at 1000 and now at 61000 add 60000 to TotalTime.
   */
  private void saveProgress() {
    initExtend();
    long lastUpdateTime = dataExtend.getLastUpdateTime();
    dataExtend.setTotalQuestionCount(this.counter.TotalQuestionCount);
    dataExtend.setSpecialTotalQuestionCount(this.counter.SpecialTotalQuestionCount);
    dataExtend.setDKTotalCount(this.counter.DKTotalCount);
    dataExtend.setRFTotalCount(this.counter.RFTotalCount);
    dataExtend.setQuestionnaireName(this.getQuestionnaire().getName());
    dataExtend.setEmptyTotalCount(this.counter.EmptyTotalCount);
    dataExtend.setCompletedQuestionCount(this.counter.CompletedQuestionCount);

    dataExtend.setSpecialQuestionCount(this.counter.SpecialQuestionCount);
    dataExtend.setDKCount(this.counter.DKCount);
    dataExtend.setRFCount(this.counter.RFCount);
    dataExtend.setEmptyCount(this.counter.EmptyCount);
    long now = System.currentTimeMillis();
    int timeUse = dataExtend.getTotalTime();
    // The gap is in milliseconds and is cast to int, so only gaps up to 2^31 - 1 ms (about 24.8
    // days) keep their value. A gap of zero or less adds nothing to TotalTime, but
    // accumulateSectionTime still receives it.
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
    // score must be set before this runs. resetCounters does not touch it.
    dataExtend.Score = this.score.doubleValue();
    dataSource.save(dataExtend);
    accumulateSectionTime(tt);
  }

  private void setMultipleValueType(Question3 question) {
    ImageValue2 imageValue2 = new ImageValue2();
    // noMultiplicity (-1) means no digit precision is set on the value.
    if (question.getType().getMultiplicity() != noMultiplicity) {
      Precision precision = new Precision();
      precision.setKind(PrecisionKind.Number);
      precision.setDigits(question.getType().getMultiplicity());
      imageValue2.setPrecision(precision);
    }

    question.setValueType(imageValue2);
  }

  private void runConditionBlock(IfStatement ifNode, Question question) {
    if (ExpressionHelper.evaluateBoolean(ifNode.getCondition(), question, this.initInfo)) {
      this.runCodeBlocks(ifNode.getChildCodeBlock(), question);
    } else if (ifNode.getElse() != null) {
      this.runCodeBlocks(ifNode.getElse().getChildCodeBlock(), question);
    }

  }

  // Walks the extra questions recursively and records their answers as old or new entries of the audit question.
  private static void collectExQuestions(questiontype.Question questionItem, Question2 question, AuditQuestion auditQuestion, boolean isNew) {
    if (question.getExQuestionsDict().size() > 0) {
      for(questiontype.Question question1:(ArrayList<questiontype.Question>) questionItem.getItems()) {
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

        // With isNew the item value is written above before this read, so NewEx holds the new
        // answers and OldEx holds the stored ones.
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

          // Entries take the form name:text. The text is empty for an unanswered extra question,
          // for example Q1a:3 or Q1a:.
          auditQuestion.NewEx.add(question2.getName() + ":" + s3);
        } else {
          auditQuestion.OldEx.add(question2.getName() + ":" + s3);
        }

        // The recursion only does work where the nested question has extra questions of its own.
        // Items with no matching extra question are skipped.
        collectExQuestions(question1, question2, auditQuestion, isNew);
      }

    }
  }

  private void assignValueType(LocalVariable localVariable) {
    // Type names not listed leave the value type unchanged.
    switch(localVariable.getType().getTypeName()) {
      case Boolean:
        localVariable.setValueType(this.createBooleanType(localVariable.getType()));
        break;
      case Date:
        localVariable.setValueType(this.createDateType(localVariable.getType()));
        break;
      case Float:
        localVariable.setValueType(this.createFloatType(localVariable.getType()));
        break;
      case Integer:
        localVariable.setValueType(this.createIntegerType(localVariable.getType()));
        break;
      case String:
        localVariable.setValueType(this.createStringType(localVariable.getType()));
        break;
      case Time:
        localVariable.setValueType(this.createTimeType(localVariable.getType()));
        break;
    }

  }

  private void processCategory(CategoryNode categoryNode, Question question) {
    if (categoryNode.Categary == Category.Keep) {
      String name = NameResolver.resolve(question, ExpressionHelper.buildCycleName(categoryNode, question, this.initInfo), false, 0);
      Question2 question2 = (Question2)question.getQuestionMap().get(name);
      if (question2 != null) {
        question2.setRuntimeCategary(Category.Keep);
        this.updateLastAnswered(question2);
        this.attachTimeUseInfo(question2);
      }
    } else {
      String name2;
      if (categoryNode.Categary == Category.Ask) {
        name2 = NameResolver.resolve(question, ExpressionHelper.buildCycleName(categoryNode, question, this.initInfo), false, 0);
        Question2 question2 = (Question2)question.getQuestionMap().get(name2);
        if (question2 == null) {
          return;
        }

        question2.setPageGuid(pageGuid);
        question2.setPageHasRule(hasRule);
        this.attachTimeUseInfo(question2);
        question2.SumBlock = currentPage;
        // currentPageId must be non-null when a question is asked.
        question2.Multi = currentPageId.toString();
        question2.setMatrix(currentSection);
        // Each asked question gets its own copy of the header. The first copy made while the
        // header has no parent becomes that parent.
        if (currentHeader != null) {
          question2.TableBlock = currentHeader.copy();
          if (currentHeader.parent == null) {
            currentHeader.parent = question2.TableBlock;
          }
        }

        if (currentSection != null) {
          currentSection.setIndex(question2.getType().getTypeName().ordinal());
          // For each question name, only the first section title seen is kept.
          if (!snapshotsByName.containsKey(question2.getName())) {
            snapshotsByName.put(question2.getName(), currentSection.getTitle());
          }
        }

        question2.setTextString(ExpressionHelper.evaluateString(question2.getText(), question, this.initInfo));
        question2.setDescriptionString(ExpressionHelper.evaluateString(question2.getDescription(), question, this.initInfo));
        this.updateLastAnswered(question2);
        questiontype.Question item = new questiontype.Question();
        item.setName(question2.getName());
        item.setSubtitle(question2.getTextString());
        if (question2.getDataValue() != null) {
          item.setFilter(question2.getDataValue().getDataType());
        }

        if (question2.getType() != null && question2.getType().getTypeName() == QuestionType.Table) {
          // A table shares one page guid per raw name and runs its section as a nested block.
          Block block = new Block();
          item.setBlock(block);
          // The item joins the parent block before the new block is pushed, so questions of the
          // table land inside it. Every push here is matched by a pop.
          this.history.peek().getChildren().add(item);
          this.history.push(block);
          // Every table with the same raw name gets the same page guid, kept in publicMap for the
          // life of this engine. hasRule is cleared on entry and on exit. pageGuid ends as
          // emptyGuid, not as any value it held before.
          if (this.publicMap.containsKey(question2.getRawName())) {
            this.pageGuid = this.publicMap.get(question2.getRawName());
          } else {
            this.pageGuid = UUID.randomUUID();
            this.publicMap.put(question2.getRawName(), this.pageGuid);
          }

          hasRule = false;
          this.runChildCodeBlock(question2.getSection());
          hasRule = false;
          this.pageGuid = emptyGuid;
          this.history.pop();
        } else if (question2.getType() != null && question2.getType().getTypeName() == QuestionType.Section) {
          Block block = new Block();
          item.setBlock(block);
          // A section that has a condition is flagged optional.
          block.optional = question2.getSection().condition != null;
          this.history.peek().getChildren().add(item);
          this.history.push(block);
          this.runChildCodeBlock(question2.getSection());
          this.history.pop();
        } else {
          // An empty answer is an error unless the question's otherwise answers include
          // OtherwiseAnswer.EMPTY.
          if (question2.getDataValue().getAnswerStatus() == AnswerStatus.Empty && ListUtils.allMatch(question2.getOtherwiseAnswers(), new Predicate<OtherwiseAnswer, Boolean>() {
            @Override
            public Boolean test(OtherwiseAnswer otherwiseAnswer) {
              return otherwiseAnswer != OtherwiseAnswer.EMPTY;
            }
          })) {
            question2.setValidateStatus(AnswerState.Erroneous);
            question2.setValidateMessage("该题不能为空");
          }

          // Primary questions are marked Keep. They are not linked into the chain, counted or
          // added to the block.
          if (question2.getIsPrimary()) {
            question2.setRuntimeCategary(Category.Keep);
          }
          else {
            // Once any asked question holds an answer the user did not give, active stays false
            // for the rest of the run.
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
            question2.setRuntimeCategary(Category.Ask);
            this.recordQuestionStats(question2);
            // Read after recordQuestionStats, so anything that call adds to TotalQuestionCount is
            // included.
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
    // changedQuestions is cleared along with the counters.
    this.changedQuestions.clear();
  }

  private long updateAdtRecordBySession(AuditRecord auditRecord) {
    QuestionnaireDao questionnaireDao = new QuestionnaireDao(this.context);
    String adtTableName =  this.getQuestionnaire().getName() + "_ADT";
    ContentValues contentValues = new ContentValues();
    contentValues.put("SessionId", auditRecord.getSessionId());
    contentValues.put(QuestionColumns.UploadStatus, 0);
    contentValues.put(QuestionColumns.userName, this.userName);
    // Rows are matched by session id rather than by row id.
    long num = questionnaireDao.updateInitSession(adtTableName, contentValues, auditRecord.getSessionId());
    if (num < 0)
      throw new RuntimeException("更新ADT数据失败==" + adtTableName);
    return num;
  }

  private void assignValueTypeByKind(Question3 question, OptionSet optionSet) {
    // Each cast must match the question type. For example, a Radio question needs an
    // EnumerationValue2 value type. Other types are left alone.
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
        this.applyVectorOptions(question, optionSet, (OptionVectorValue)question.getValueType());
        break;
    }

  }
}
