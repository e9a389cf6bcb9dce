package questionnaire.engine;

import com.gardedex.bean.model.AnswerItem;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.OptionSet;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.RouteTarget;
import com.gardedex.service.SectionContent;
import com.gardedex.service.VariableDefinition;

/**
 * Resolves question, local, parameter, explain and option-set names against a scope (a questionnaire,
 * section or table). Inside a section or table owned by question S a name N is "S.N"; a cycle index
 * i adds "[i]". Lookups try the scope first, then the sections that enclose it.
 */
public abstract class QuestionnaireLookup {

    private static String prefix(Question scope) {
        return scope == null || scope.getStatistics() == null ? "" : scope.getStatistics().getName() + ".";
    }

    private static Question parent(Question scope) {
        return scope.getStatistics() == null ? null : scope.getStatistics().getBelongsSection();
    }

    /** The name relative to the scope: a full name of the scope loses the scope's prefix. */
    private static String relative(Question scope, String name) {
        String p = prefix(scope);
        return !p.isEmpty() && name.startsWith(p) ? name.substring(p.length()) : name;
    }

    public static String resolveQuestionName(Question scope, String name, boolean isCycle, int index) {
        return prefix(scope) + name + (isCycle ? "[" + index + "]" : "");
    }

    public static String resolveLocalName(Question scope, String name, boolean isCycle, int index) {
        return resolveQuestionName(scope, name, isCycle, index);
    }

    public static String resolveParameterName(Question scope, String name, boolean isCycle, int index) {
        return resolveQuestionName(scope, name, isCycle, index);
    }

    public static Question2 findQuestion(Question scope, String fullName) {
        String rel = relative(scope, fullName);
        for (Question s = scope; s != null; s = parent(s)) {
            Object q = s.getValidations().get(prefix(s) + rel);
            if (q != null) {
                return (Question2) q;
            }
        }
        Object q = QuestionnaireEngine.questionsByName.get(fullName);
        return (Question2) q;
    }

    public static LocalVariable findLocal(Question scope, String fullName) {
        String rel = relative(scope, fullName);
        for (Question s = scope; s != null; s = parent(s)) {
            Object local = QuestionnaireEngine.localsByName.get(prefix(s) + rel);
            if (local != null && !prefix(s).isEmpty()) {
                return (LocalVariable) local;
            }
            if (s.getScope() != null) {
                for (LocalVariable l : s.getScope().getLocalsItem()) {
                    if (rel.equals(l.getName())) {
                        return l;
                    }
                }
            }
        }
        return (LocalVariable) QuestionnaireEngine.localsByName.get(rel);
    }

    public static VariableDefinition findParameter(Question scope, String fullName) {
        String rel = relative(scope, fullName);
        for (Question s = scope; s != null; s = parent(s)) {
            if (s instanceof SectionContent) {
                for (Object o : ((SectionContent) s).getSubEntries()) {
                    if (rel.equals(((VariableDefinition) o).getName())) {
                        return (VariableDefinition) o;
                    }
                }
            }
        }
        return null;
    }

    public static RouteTarget findExplain(Question scope, String path) {
        String rel = relative(scope, path);
        for (Question s = scope; s != null; s = parent(s)) {
            if (s.getTemplate() != null && s.getTemplate().getItems() != null) {
                for (Object o : s.getTemplate().getItems()) {
                    if (rel.equals(((RouteTarget) o).getName())) {
                        return (RouteTarget) o;
                    }
                }
            }
        }
        return null;
    }

    public static OptionSet findOptionSet(Question scope, String name) {
        for (Question s = scope; s != null; s = parent(s)) {
            if (s.getSettings() != null && s.getSettings().getOptionsItem() != null) {
                for (OptionSet set : s.getSettings().getOptionsItem()) {
                    if (name.equals(set.getName())) {
                        return set;
                    }
                }
            }
        }
        return null;
    }

    /** The exam answer of a question of this section: ExtraInfo is keyed by the path relative to it. */
    public static AnswerItem findAnswerItem(Question scope, String fullName) {
        if (scope.ExtraInfo == null) {
            return null;
        }
        Object item = scope.ExtraInfo.get(relative(scope, fullName));
        return (AnswerItem) (item != null ? item : scope.ExtraInfo.get(fullName));
    }
}
