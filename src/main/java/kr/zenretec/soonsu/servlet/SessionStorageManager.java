/*
 * Exposes a per-session key/value store to the client over HTTP, with the operation chosen by the
 * Soonsu_ServiceName parameter. A GET with SessionId returns the session id. A POST reads a key or
 * key/value text from the request body through getStringData, then gets, sets, deletes or clears
 * entries in a SessionStorage kept in the session attribute TrustFormSessionStorage. Only
 * SetProperty creates that store; the other services do nothing when it is absent, and only
 * GetProperty writes a response body.
 */
package kr.zenretec.soonsu.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.soonsu.define.SessionStorage;

public class SessionStorageManager extends TrustFormServlet
{
	private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException 
    {
    	String strServiceName = getParameter(objRequest, "Soonsu_ServiceName");

    	// Any other service name, or no name at all, leaves the response empty.
    	if(strServiceName != null && "SessionId".equals(strServiceName))
    	{
        	// 데이터 준비
        	HttpSession objSession = objRequest.getSession();
        	
        	// 데이터 전송
    		sendResult(objResponse, objSession.getId());
    	}
    }

	protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse) throws ServletException, IOException
	{
    	String strServiceName = getParameter(objRequest, "Soonsu_ServiceName");

    	// Here the request body holds the key itself.
    	if("GetProperty".equals(strServiceName))// 세션스토리지 데이터 추출
    	{
        	// 값을 질의한다.
        	String strKey = getStringData(objRequest, objResponse);
        	
        	HttpSession objSession = objRequest.getSession();

			Object objAttribute = objSession.getAttribute("TrustFormSessionStorage");
			
			SessionStorage objSessionStorage = null;
			
			// When no store exists yet, nothing is sent, not even an empty value.
			if(objAttribute != null)// 존재
			{
				objSessionStorage = (SessionStorage)objAttribute;
				
				// 실제 데이터를 질의한다.
				String strValue = objSessionStorage.get(strKey);
				
				if(strValue == null)// 아직 데이터가 없다면 빈 값을 보낸다
				{
					strValue = "";
				}

				// 텍스트 전송
	    		sendResult(objResponse, strValue);
			}
    	}
    	else if("SetProperty".equals(strServiceName))// 세션스토리지 데이터 입력
    	{
    		// 값을 질의한다.
        	String strKeyValue = getStringData(objRequest, objResponse);
        	
        	HttpSession objSession = objRequest.getSession();

			Object objAttribute = objSession.getAttribute("TrustFormSessionStorage");
			
			SessionStorage objSessionStorage = null;
        	if(objAttribute != null)// 존재
			{
				objSessionStorage = (SessionStorage)objAttribute;
			}
			else// 새로 생성
			{
				objSessionStorage = new SessionStorage();
				// Only SetProperty creates the store, so a GetProperty call before any SetProperty
				// call returns no body.
				objSession.setAttribute("TrustFormSessionStorage", objSessionStorage);
			}
        	
			if(objSessionStorage != null && strKeyValue != null)
			{
				// KeyValue 쌍으로 구분
				String[] arData = strKeyValue.split("#&");
				
				// 2개로 분리가 되는지 검사
				if(2 == arData.length)
				{
					objSessionStorage.put(arData[0], arData[1]);
				}
				
				// 공백으로 초기화 키만 전송된 경우
				if(1 == arData.length)
				{
					objSessionStorage.put(arData[0], "");
				}
			}
        	
			// 응답을 보내지 않는다.
    	}
    	else if("DeleteProperty".equals(strServiceName))// 세션스토리지 데이터 삭제
    	{
        	// 값을 질의한다.
        	String strKey = getStringData(objRequest, objResponse);
        	
        	HttpSession objSession = objRequest.getSession();

			Object objAttribute = objSession.getAttribute("TrustFormSessionStorage");
			
			SessionStorage objSessionStorage = null;
			
			if(objAttribute != null)// 존재
			{
				objSessionStorage = (SessionStorage)objAttribute;
				
				objSessionStorage.remove(strKey);
			}
    	}
    	else if("ResetProperty".equals(strServiceName))// 세션스토리지 초기화
        {
        	HttpSession objSession = objRequest.getSession();

			Object objAttribute = objSession.getAttribute("TrustFormSessionStorage");
			
			SessionStorage objSessionStorage = null;
			
			if(objAttribute != null)// 존재
			{
				objSessionStorage = (SessionStorage)objAttribute;
				
				// The attribute stays in the session, so later calls reuse this same store object.
				objSessionStorage.clear();
			}
        }
	}
}
