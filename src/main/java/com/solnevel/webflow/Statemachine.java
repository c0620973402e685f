/*
 * Runs one step of a page's web flow. loadFromXml builds one ViewState per child element, in
 * document order; execute picks the posted state, runs its onenter processors, then the processors
 * of the transition whose on matches the event, and finally that same state's onrender processors.
 * curStateName holds the transition's target so the caller can send it back as the next state.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.dom4j.Element;

public class Statemachine {
    List<ViewState> viewStates;
    /**
     * Passed on to each ViewState and Transition at load time, so it must be set before
     * loadFromXml.
     */
    IProcessorFactory processorFactory;
    /**
     * Left unchanged unless a transition fires, so a fresh machine reports null when no event
     * matches or the state is unknown.
     */
    String curStateName;


    public Statemachine() {
        this.viewStates = new ArrayList<>();
    }

    public Statemachine(IProcessorFactory processorFactory) {
        this();
        this.processorFactory = processorFactory;

    }

    public void execute(WebFlowContext context, String curState, String on) {
        LogUtils.logStatemachine(String.format("CurStateName=%s", curState));
        ViewState curViewState = findViewState(curState);
        if (curViewState != null) {
            LogUtils.logStatemachine("On Enter");
            curViewState.executeOnEnter(context);
            Transition transition = findTransition(curViewState, on);
            if (transition != null) {
                LogUtils.logStatemachine("On Transition:" + transition.getOn() + " to:" + transition.getTo());
                transition.execute(context);
                setCurStateName(transition.getTo());
            }
            LogUtils.logStatemachine("On Render");
            // Render runs for the state that was current on entry, not for the transition's
            // target.
            curViewState.executeOnRender(context);
        } else {
            LogUtils.logStatemachine("unknown state:" + curState);
        }
    }

    private Transition findTransition(ViewState viewState, String code) {
        for (Transition tr : viewState.getTransitions()) {
            if (Objects.equals(tr.getOn(), code)) {
                return tr;
            }
        }
        return null;
    }

    private ViewState findViewState(String state) {
        // 未指定状态时使用第一个状态
        if ((Objects.equals(state, null) || Objects.equals(state, "") || Objects.equals(state, "null")) && viewStates.size() > 0) {
            return viewStates.get(0);
        }
        for (ViewState viewState : viewStates) {
            if (Objects.equals(viewState.getName(), state)) {
                return viewState;
            }
        }
        return null;
    }

    public List<ViewState> getViewStates() {
        return viewStates;
    }

    public void setViewStates(List<ViewState> viewStates) {
        this.viewStates = viewStates;
    }

    public String getCurStateName() {
        return curStateName;
    }

    public void setCurStateName(String curStateName) {
        this.curStateName = curStateName;
    }

    public void loadFromXml(Element statemachineElement) {
        List<Element> vselements = Dom4jUtils.xpaths(statemachineElement, "./*");
        for (Element vs : vselements) {
            ViewState viewState = new ViewState(this, processorFactory);
            viewState.loadFromXml(vs);
            viewStates.add(viewState);
        }
    }
}
