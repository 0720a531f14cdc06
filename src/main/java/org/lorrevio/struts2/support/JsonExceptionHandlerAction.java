/*
 * Action that turns the exception found on the value stack under "exception" into an AjaxResult
 * exposed by getAjaxResult, and always returns "success". If an exception is present, it first
 * logs the request URI and parameters, then picks the result by type. An
 * IllegalArgumentException's message is looked up as a text key, and an ApplicationException gives
 * its cause's message as code plus its own message. Anything else gets a generic error.
 */
package org.lorrevio.struts2.support;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.lorrevio.ajax.model.AjaxResult;
import org.lorrevio.core.exception.ApplicationException;

public class JsonExceptionHandlerAction extends ActionSupport {
    private static final long serialVersionUID = 6394328169901196101L;
    
    
    protected static final Logger log = Logger.getLogger(JsonExceptionHandlerAction.class);
    
    private AjaxResult ajaxResult;


    public String execute() throws Exception {

        // The cast assumes the value stored under "exception" is an Exception; any other type
        // raises ClassCastException here.
        Exception exception = (Exception)findException();
        
        if(exception == null){
            ajaxResult = AjaxResult.errorResult();
        }else{
        	
        	writeLog(exception);

            if(exception instanceof IllegalArgumentException){
                ajaxResult = AjaxResult.errorResult(getText(exception.getMessage()));
            }else if(exception instanceof ApplicationException){
                // Requires the ApplicationException to carry a cause; with none, this line throws
                // NullPointerException.
                String code = exception.getCause().getMessage();
                String message = exception.getMessage();
                
                ajaxResult = AjaxResult.errorResult(code, message);
            }else{
                ajaxResult = AjaxResult.errorResult();
            }
            
        }

        return "success";
    }

    private Object findException() { 
        ActionContext ac = ActionContext.getContext(); 
        Object exception = ac.getValueStack().findValue("exception");
        return exception;
    }
    
   

	private void writeLog(Exception e){
    	HttpServletRequest request = ServletActionContext.getRequest();
		StringBuffer sb = new StringBuffer();
		sb.append("requestUrl:[").append(ServletActionContext.getRequest().getRequestURI()).append("],");
		sb.append("parameterMap:[");
		
        for (@SuppressWarnings("unchecked")
			Enumeration<String> parameterNames = ServletActionContext.getRequest().getParameterNames(); parameterNames.hasMoreElements();) {
			String pName = parameterNames.nextElement();
			sb.append(pName);
			sb.append("=");
			sb.append(request.getParameter(pName));
			
			// Adds a comma only when another parameter follows, giving for example
			// parameterMap:[a=1,b=2],; a multi-valued parameter logs only its first value.
			sb.append(parameterNames.hasMoreElements() ? "," : "");
        }
        sb.append("],");
    	log.error("Exception:"+sb.toString(),e);
    }

	public AjaxResult getAjaxResult() {
		return ajaxResult;
	}


}
