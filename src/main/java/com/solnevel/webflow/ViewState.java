/*
 * One named page state in the flow, loaded from its XML element: processors under onenter run
 * before a transition is chosen, processors under onrender run after it, and transition children
 * list the events the state accepts. Statemachine looks states up by name and drives these lists.
 */
package com.solnevel.webflow;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * StateMachine
 * ViewState 页面状态类
 */
public class ViewState {
    /**
     * Searched in list order by Statemachine.findTransition, so of two transitions on the same
     * event the first wins.
     */
    List<Transition> transitions = new ArrayList<>();
    List<IProcessor> onRender = new ArrayList<>();
    List<IProcessor> onEnter = new ArrayList<>();
    String name;
    IProcessorFactory processorFactory;
    Statemachine statemachine;

    public ViewState() {

    }

    public ViewState(Statemachine statemachine, IProcessorFactory processorFactory) {
        this();
        this.statemachine = statemachine;
        this.processorFactory = processorFactory;
    }

    /**
     * An exception from a processor is logged, and the remaining processors still run.
     */
    public void executeOnRender(WebFlowContext context) {
        for (IProcessor p : onRender) {
            try {
                p.execute(context);
            } catch (Exception ex) {
                LogUtils.logStatemachine("processor 执行错误.", ex);
            }
        }
    }

    /**
     * Runs the onenter processors in document order, with the same per-processor error handling as
     * executeOnRender.
     */
    public void executeOnEnter(WebFlowContext context) {
        for (IProcessor p : onEnter) {
            try {
                p.execute(context);
            } catch (Exception ex) {
                LogUtils.logStatemachine("processor 执行错误.", ex);
            }
        }
    }

    public void loadFromXml(Element vs) {
        // findViewState returns the first state with this name, so a duplicate name makes the
        // later state unreachable by name.
        this.name = Dom4jUtils.attr(vs, "name");
        // Only direct children of the onrender and onenter wrappers become processors, one
        // processor per child element.
        List<Element> renderprocessors = Dom4jUtils.xpaths(vs, "./onrender/*");
        List<Element> enterprocessors = Dom4jUtils.xpaths(vs, "./onenter/*");
        List<Element> transitionsElements = Dom4jUtils.xpaths(vs, "./transition");
        for (Element item : renderprocessors) {
            IProcessor processor = processorFactory.createProcessor(item);
            this.onRender.add(processor);
        }
        for (Element item : enterprocessors) {
            IProcessor processor = processorFactory.createProcessor(item);
            this.onEnter.add(processor);
        }
        // Each transition child builds its own Transition sharing this state's processor factory.
        for (Element item : transitionsElements) {
            Transition transition = new Transition(this, processorFactory);
            transition.loadFromXml(item);
            this.transitions.add(transition);
        }
    }

    public List<IProcessor> getOnRender() {
        return onRender;
    }

    public void setOnRender(List<IProcessor> onRender) {
        this.onRender = onRender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Transition> getTransitions() {
        return transitions;
    }

    public void setTransitions(List<Transition> transitions) {
        this.transitions = transitions;
    }
}
