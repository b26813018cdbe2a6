/*
 * Ends the admin session and sends the browser back to index.jsp, for both GET and POST.
 */
package kr.zenretec.soonsu.servlet.admin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.zenretec.soonsu.servlet.TrustFormServlet;

/**
 * 로그아웃 기능 처리 서블릿
 */
public class logout extends TrustFormServlet {
	private static final long serialVersionUID = 1L;

	/** GET방식 처리 */
    @Override
    protected void doGet(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
        doPost(objRequest, objResponse);
    }

    /** POST방식 처리 */
    @Override
    protected void doPost(HttpServletRequest objRequest, HttpServletResponse objResponse)
            throws ServletException, IOException {
    		// getSession() creates a session if none exists, so invalidate() always has a session
    		// to act on, even for a caller who never logged in.
    		HttpSession session = objRequest.getSession();
        session.invalidate();
        objResponse.sendRedirect("index.jsp");
    }
}
