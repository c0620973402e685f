/*
 * Answers one page request from a parsed page XML document: data sources come from
 * /root/datasources, a state machine from /root/viewstates, and running that machine fills a fresh
 * ModelAndView. The request's curState and on parameters pick the state and the event, and the
 * resulting state goes back into the model as a hidden input so the next form post carries it.
 * Data sources must be loaded before the machine is built, because the processor factory looks
 * them up by name while the states are parsed.
 */
package com.solnevel.modelandviewproviders;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.dralario.ElTextExpressionEvaluator;
import com.bradatro.datasource.AnnotationDataSourceFactory;
import com.bradatro.datasource.IDataSource;
import com.solnevel.webflow.IProcessor;
import com.solnevel.webflow.IProcessorFactory;
import com.solnevel.webflow.ProcessorFactory;
import com.solnevel.webflow.Statemachine;
import com.solnevel.webflow.WebFlowContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class XmlModelAndViewProvider implements IModelAndViewProvider {
    Document xdoc;
    /**
     * Rebuilt on every getModelAndView call; the fallback processors search it by name.
     */
    List<IDataSource> dataSources = new ArrayList<>();
    private HttpServletRequest request;
    private HttpServletResponse response;
    private RedirectAttributes redirectAttributes;

    public XmlModelAndViewProvider(Document xdoc, HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes) {
        this.xdoc = xdoc;
        this.request = request;
        this.response = response;
        this.redirectAttributes = redirectAttributes;
    }

    public Document getXdoc() {
        return xdoc;
    }

    public void setXdoc(Document xdoc) {
        this.xdoc = xdoc;
    }

    @Override
    public ModelAndView getModelAndView() {
        LogUtils.logModelAndViewProvider("ModelAndViewProvider start");
        ModelAndView modelAndView = new ModelAndView();
        // The request parameters are copied into the context once here, and that copy is what the
        // data source evaluators and web request processors receive.
        WebFlowContext context = new WebFlowContext(request, response, modelAndView, redirectAttributes);

        //加载数据源
        LogUtils.logModelAndViewProvider("loaddatasources");
        loadDataSources(context);

        LogUtils.logModelAndViewProvider("loadStateMachine");
        final Element statemachineElement = Dom4jUtils.xpath(xdoc, "/root/viewstates");
        final ProcessorFactory factory = SpringUtils.getBean(ProcessorFactory.class);
        // Tags the Spring ProcessorFactory knows become their registered processors; any other tag
        // becomes a processor that puts the data of the data source named by its datasourcename
        // attribute into the model under that same name.
        IProcessorFactory webFlowProcessFactory = (element) -> {
            IProcessor processor = factory.createProcessor(element);
            if (processor != null) {
                return processor;
            }
            // 未配置的标签视为数据源输出, 以数据源名称放入model
            final String datasourceName = Dom4jUtils.attr(element, "datasourcename");
            // Looked up while the state XML is parsed, so a name with no loaded data source leaves
            // dataSource null; execute then throws, and the catch in the calling ViewState or
            // Transition only logs it.
            final IDataSource dataSource = findDataSource(datasourceName, dataSources);
             processor = new IProcessor() {

                @Override
                public void execute(WebFlowContext context) {
                    ModelAndView modelAndView=context.getModelAndView();
                    Object data = dataSource.getData();
                    modelAndView.addObject(datasourceName, data);
                }

                @Override
                public void loadFromXml(Element element) {

                }
            };
            return processor;
        };

        String curState = request.getParameter("curState");
        String on = request.getParameter("on");
        LogUtils.logModelAndViewProvider("RunStateMachine");
        Statemachine statemachine = new Statemachine(webFlowProcessFactory);
        statemachine.loadFromXml(statemachineElement);
        statemachine.execute(context, curState, on);
        // Only a matching transition sets the state name, so with no match it stays null, the
        // hidden field carries the text null, and findViewState maps that back to the first state
        // on the next request.
        String nextState = statemachine.getCurStateName();
        LogUtils.logModelAndViewProvider("RunStateMachine on=" + on);
        LogUtils.logModelAndViewProvider("RunStateMachine nextState=" + nextState);
        // Added after the machine runs, so a RedirectProcessor clearing the model does not remove
        // it. Example: nextState edit yields a hidden input named curState with value edit.
        modelAndView.addObject("viewstate", String.format("<input name=\"curState\" value=\"%s\" type=\"hidden\" />", nextState));
        LogUtils.logModelAndViewProvider("ViewName=" + modelAndView.getViewName());
        return modelAndView;
    }

    private void loadDataSources(WebFlowContext context) {
        // A fresh list per call, one data source per child element of /root/datasources, in
        // document order.
        this.dataSources=new ArrayList<>();
        List<Element> datasourceElements = Dom4jUtils.xpaths(this.xdoc, "/root/datasources/*");
        for (Element dselement : datasourceElements) {
            IDataSource dataSource = this.createDataSource(dselement, context);
            dataSource.name();
            dataSources.add(dataSource);
        }
    }

    private IDataSource findDataSource(String datasourceName, List<IDataSource> dataSources) {
        for (IDataSource dataSource :
                dataSources) {
            if (Objects.equals(dataSource.name(), datasourceName)) {
                return dataSource;
            }
        }
        return null;
    }

    private IDataSource createDataSource(Element dselement, WebFlowContext context) {
        AnnotationDataSourceFactory factory = new AnnotationDataSourceFactory();
        IDataSource dataSource = factory.createDataSource(dselement);
        dataSource.loadSettings(dselement);
        // Each data source gets its own evaluator over the request and the context's copied
        // parameter map.
        ElTextExpressionEvaluator textExpressionEvaluator = new ElTextExpressionEvaluator(request, context.getParameterMap());
        dataSource.setTextExpressionEvaluator(textExpressionEvaluator);
        return dataSource;
    }
}
