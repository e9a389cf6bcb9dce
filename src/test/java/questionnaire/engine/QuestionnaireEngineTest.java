package questionnaire.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.database.DataOutputDao;
import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;
import app.questiontype.AnswerState;
import app.questiontype.Feedback;
import app.questiontype.Paging;
import app.questiontype.Question;
import app.questiontype.ResultCode;
import app.questiontype.TextBlock;

import com.gardedex.audit.SessionState;
import com.gardedex.bean.DataOutPut;
import com.gardedex.bean.other.PageReq;
import com.gardedex.datavalue.AnswerSource;
import com.gardedex.datavalue.DataValue;
import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.StringValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the engine as the questionnaire screen does, over src/test/resources/questionnaire/Demo.xml
 * (the sample of gaps/engine.md §4, plus Q4 with a confirm, the loop Q5[1..2], a jump label, a
 * time-use section and the page Q6 (multiple choice) and Q7 (date)).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionnaireEngineTest {
    private Context ctx;
    private final List<String> messages = new ArrayList<>();
    private final QuestionnaireEngine.AuditCallback callback = new QuestionnaireEngine.AuditCallback() {
        public void onAudit(List list, SessionState state) { }
        public void onResult(String msg, int kind, String name, Paging page) { messages.add(msg); }
        public void onMessage(String guid) { }
    };

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        org.xutils.x.Ext.init(RuntimeEnvironment.getApplication());
    }

    private QuestionnaireEngine open(String sid) throws Exception {
        String path = new File(getClass().getResource("/questionnaire/Demo.xml").toURI()).getPath();
        QuestionnaireEngine engine = new QuestionnaireEngine(ctx, path, callback, sid);
        HashMap<String, String> params = new HashMap<>();
        params.put("Sid", sid);
        engine.startSession(params, "user1");
        return engine;
    }

    private static Paging next(QuestionnaireEngine e, Paging page) {
        return e.moveNext(page, new PageReq(), 0, false, false);
    }

    private static Paging answer(QuestionnaireEngine e, Paging page, String name, DataValue value) {
        for (Object o : page.getHistory()) {
            Question q = (Question) o;
            if (q.getName().equals(name)) {
                value.setAnswerSource(AnswerSource.User);
                q.setValue(value);
            }
        }
        return next(e, page);
    }

    private static String names(Paging page) {
        StringBuilder sb = new StringBuilder();
        for (Object o : page.getHistory()) sb.append(sb.length() > 0 ? " " : "").append(((Question) o).getName());
        return sb.toString();
    }

    private static Question item(Paging page, String name) {
        for (Object o : page.getHistory()) if (((Question) o).getName().equals(name)) return (Question) o;
        return null;
    }

    private static IntegerValue num(int i) {
        return new IntegerValue(new BigDecimal(i));
    }

    @Test
    public void loadsTheDefinition() throws Exception {
        QuestionnaireEngine e = new QuestionnaireEngine(ctx,
                new File(getClass().getResource("/questionnaire/Demo.xml").toURI()).getPath(), callback, "S0");
        assertEquals("Demo", e.getQuestionnaire().getRemark());
        assertEquals("访问结束，谢谢", e.getController().getMessage());
    }

    @Test
    public void sessionStartsWithItsParametersAndOpensOnTheFirstPage() throws Exception {
        QuestionnaireEngine e = open("S1");
        assertEquals("S1", e.getAnswerMap().get("Sid"));
        assertEquals("S1", e.getQuestionValue("Sid").ToText());
        Paging first = next(e, new Paging());
        assertEquals(ResultCode.Success, first.getSession().getResult());
        assertEquals("Q1", names(first));
    }

    @Test
    public void answersRouteByIfElseJumpAndLoop() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1));
        assertEquals("Q1 Q2", names(p));
        p = answer(e, p, "Q2", num(30));
        assertEquals("Q4", names(p));
        p = answer(e, p, "Q4", num(8));
        assertEquals("Q5[1]", names(p));
        p = answer(e, p, "Q5[1]", num(3));
        assertEquals("Q5[2]", names(p));

        QuestionnaireEngine other = open("S2");
        p = answer(other, next(other, new Paging()), "Q1", new EnumerationValue(2));
        assertEquals("Q3", names(p));
        p = answer(other, p, "Q3", new StringValue("no"));
        assertEquals(ResultCode.End, p.getSession().getResult());
        assertEquals("访问完成", p.getSession().getMessage());
    }

    @Test
    public void anInvalidAnswerComesBackMarkedAndThePageStays() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1));
        Paging out = answer(e, p, "Q2", num(150));
        assertEquals("Q1 Q2", names(out));
        assertEquals(AnswerState.Erroneous, item(out, "Q2").getStatus());
        assertEquals("请输入0到120之间的数字", item(out, "Q2").getCode());

        Paging checked = answer(e, out, "Q2", num(110));
        assertEquals("Q1 Q2", names(checked));
        assertEquals("年龄超过100，请核实", item(checked, "Q2").getCode());
    }

    @Test
    public void aConfirmRuleAsksBeforeTheAnswerIsTaken() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = answer(e, answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1)), "Q2", num(30));
        Paging confirm = answer(e, p, "Q4", num(12));
        assertEquals(ResultCode.QuestionConfirm, confirm.getSession().getResult());
        assertEquals("工作超过10小时，请确认", confirm.getSession().getMessage());
        assertEquals("工作超过10小时，请确认", messages.get(0));
        Paging confirmed = e.moveNext(p, new PageReq(), 0, false, true);
        assertEquals("Q5[1]", names(confirmed));
    }

    @Test
    public void previousAndGoToQuestion() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = answer(e, answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1)), "Q2", num(30));
        assertEquals("Q1 Q2", names(e.movePrevious(p, 0, false)));
        p = answer(e, p, "Q4", num(8));
        assertEquals("Q1 Q2", names(e.gotoQuestion(p, "Q2", 0, false, 1)));
        assertEquals(null, e.gotoQuestion(p, "Nope", 0, false, 1));
        TextBlock tree = e.collectRecords("1234");
        assertEquals("Q1", ((Question) tree.getChildren().get(0)).getName());
    }

    @Test
    public void answersAreSavedAndRestoredOnReopen() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = answer(e, answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1)), "Q2", num(30));
        answer(e, p, "Q4", num(8));

        QuestionnaireEngine reopened = open("S1");
        Paging resumed = next(reopened, new Paging());
        assertEquals("Q5[1]", names(resumed));
        assertEquals("1", reopened.getQuestionValue("Q1").ToText());
        assertEquals("30", reopened.getQuestionValue("Q2").ToText());
    }

    @Test
    public void finishNamesWhatIsOpenThenEndsWithTheEndText() throws Exception {
        QuestionnaireEngine e = open("S2");
        Paging p = answer(e, next(e, new Paging()), "Q1", new EnumerationValue(2));
        Feedback early = e.finish();
        assertEquals(ResultCode.Failure, early.getResult());
        assertEquals("Q3", names(e.gotoQuestion(p, "Q3", 0, false, 0)));

        answer(e, p, "Q3", new StringValue("no"));
        Feedback done = e.finish();
        assertEquals(ResultCode.End, done.getResult());
        assertEquals("访问完成", done.getMessage());
        e.insertDataStatus();
        assertEquals(1, new QuestionnaireDao2(ctx).countBySidAndStatus("Demo_Data", "S2", 2));
    }

    @Test
    public void outputValuesLandInDataOutPut() throws Exception {
        QuestionnaireEngine e = open("S1");
        answer(e, answer(e, next(e, new Paging()), "Q1", new EnumerationValue(1)), "Q2", num(30));
        e.saveAnswers();
        List<DataOutPut> out = new DataOutputDao(ctx).queryBySid("S1");
        assertEquals(1, out.size());
        assertEquals("Q2", out.get(0).getTag());
        assertEquals("30", out.get(0).getStringValue());
    }

    @Test
    public void aTimeUseRangeIsFilledAndCleared() throws Exception {
        QuestionnaireEngine e = open("S2");
        Paging p = answer(e, next(e, new Paging()), "Q1", new EnumerationValue(2));
        Paging grid = answer(e, p, "Q3", new StringValue("tu"));
        assertEquals("T.main[1] T.main[2] T.main[3] T.minor[1] T.minor[2] T.minor[3]", names(grid));
        Question cell = (Question) grid.getHistory().get(0);
        assertEquals(1, cell.timeUse.Type);

        Paging filled = e.fillGrid(0, 1, 1, "", cell.timeUse.TimeUseGuid);
        String value = item(filled, "T.main[1]").getValue().ToText();
        assertNotEquals("", value);
        assertEquals(value, item(filled, "T.main[2]").getValue().ToText());
        assertEquals("", item(filled, "T.main[3]").getValue().ToText());

        String guid = ((Question) filled.getHistory().get(0)).timeUse.TimeUseGuid;
        Paging cleared = e.auditByGuid(value, guid, 1);
        assertEquals("", item(cleared, "T.main[1]").getValue().ToText());
        assertEquals(ResultCode.Failure, e.auditByGuid(value, "no-such-grid", 1).getSession().getResult());
    }

    @Test
    public void auditRowsAreWritten() throws Exception {
        QuestionnaireEngine e = open("S1");
        Paging p = next(e, new Paging());
        assertTrue(e.insertSession() > 0);
        e.logInit(new Date(), 0);
        p = answer(e, p, "Q1", new EnumerationValue(1));
        e.saveAuditRecord(p.getHistory(), new Date(), 5, SessionState.GetNext);
        assertTrue(new QuestionnaireDao(ctx).countTableRows("Demo_ADT") >= 2);
    }
}
