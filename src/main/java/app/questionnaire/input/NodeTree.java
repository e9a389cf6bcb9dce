/*
 * Flattens a tree of ChoiceOption nodes into lookup maps. buildLevels records every node by its
 * position and each sibling list as a Level keyed by the position of the parent it came from.
 * collectAncestors then uses those maps to append a node's chain of parents to the shared
 * ancestors list. buildLevels must run first, since collectAncestors reads nodesByKey.
 */
package app.questionnaire.input;

import app.model.ChoiceOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeTree {
    private HashMap<Integer, Level> levels = new HashMap<>();
    private List<ChoiceOption> ancestors = new ArrayList<>();
    private HashMap<Integer, ChoiceOption> nodesByKey = new HashMap<>();

    public HashMap<Integer, ChoiceOption> getNodesByKey() {
        return nodesByKey;
    }

    public void buildLevels(int level, List<ChoiceOption> nodeList, int parentPosition) {
        Level l = new Level();
        l.depth = level;
        l.nodes = nodeList;

        for (ChoiceOption node : nodeList) {
            nodesByKey.put(node.getPosition(), node);
        }

        // Keying the level by the parent's position lets nodesByKey turn that key back into the
        // parent. Nodes or lists with the same position overwrite earlier entries.
        levels.put(parentPosition, l);

        for (final ChoiceOption node : nodeList) {
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                buildLevels(level+1, node.getChildren(), node.getPosition());
            }
        }
    }

    public HashMap<Integer, Level> getLevels () {
        return levels;
    }

    public List<ChoiceOption> getAncestors() {
        return ancestors;
    }

    /**
     * Walks upward from child, taking each containing level's key as the parent, until no node has
     * that key or the node found is in the child's own list. The nearest parent is appended first,
     * and ancestors is never cleared here.
     */
    public void collectAncestors(HashMap<Integer, Level> levels, ChoiceOption child) {
        if (child == null) {
            return;
        }

        for (Map.Entry<Integer, Level> entry : levels.entrySet()) {
            Level level = entry.getValue();
            List<ChoiceOption> nodes = level.nodes;

            if (nodes.contains(child)) {
                ChoiceOption parent = nodesByKey.get(entry.getKey());

                // The contains check stops the walk when a list's key belongs to one of its own
                // nodes, as can happen for the top-level list.
                if (parent != null && !nodes.contains(parent)) {
                    ancestors.add(parent);
                    collectAncestors(levels, parent);
                }
                break;
            }
        }
    }


    public class Level {
        public int depth;
        public List<ChoiceOption> nodes;
    }
}
