/*
 * Builds two lookup tables of interface text, full messages and short tips, in one of three
 * languages, and serves them by key. The constructor fills both maps once, picking the language
 * branch from the LANGUAGE constant. After that, getMessage and getTip only read the maps. Message
 * keys and tip keys are separate namespaces, so the same key, such as admin01, gives different
 * text from each map. An instance must be constructed before any lookup, and each instance holds
 * its own copy of the tables.
 */
package kr.zenretec.soonsu.define;

import java.util.HashMap;

public class AdminMessage
{
	/**
	 * Alert and dialog texts by key. Every language branch stores the same 21 keys (admin01-06,
	 * main01-08, modify01-03, register01-04), so a key that resolves in one language resolves in
	 * all.
	 */
	HashMap<String, String> m_hmMessage;
	/**
	 * Short label texts by key. Every language branch stores the same 22 keys, distinct in meaning
	 * from the message keys even where the names coincide.
	 */
	HashMap<String, String> m_hmTip;
	
	/**
	 * Each construction allocates and refills both maps from scratch; nothing is held in static
	 * state, so separate instances never share or see each other's maps.
	 */
	public AdminMessage()
	{
		m_hmMessage = new HashMap<String, String>();
		m_hmTip = new HashMap<String, String>();
		
		// LANGUAGE is this class's own compile-time constant, not Soonsu_Config.LANGUAGE, so the
		// branch is fixed when the class is compiled. Any value other than kr or jp, for example
		// en, falls through to the English tables.
		if("kr".equals(LANGUAGE))
		{
			// The \\n sequences are escaped in the source, so each stored string contains the two
			// characters backslash and n, not a newline character.
			m_hmMessage.put("admin01", "아이디를 입력하십시오.");
			m_hmMessage.put("admin02", "비밀번호를 입력하십시오.");
			m_hmMessage.put("admin03", "설정 초기화 실패!\\n다시 시도하십시오.");
			m_hmMessage.put("admin04", "로그인 실패!\\n아이디와 비밀번호를 확인하십시오.");
			m_hmMessage.put("admin05", "알수 없는 오류!\\n예시소프트로 문의하십시오.");
			m_hmMessage.put("admin06", "Trial Vesion의 기간이 만료되었습니다.\\n예시소프트로 문의하십시오.");
			
			m_hmMessage.put("main01", "로그인 정보 확인 실패!\\n다시 로그인하십시오.");
			m_hmMessage.put("main02", "선택된 경로가 없습니다.");
			m_hmMessage.put("main03", "삭제하시겠습니까?");
			m_hmMessage.put("main04", "현재의 경로정보를 저장하시겠습니까?");
			m_hmMessage.put("main05", "저장되었습니다.");
			m_hmMessage.put("main06", "선택된 경로로 배포하시겠습니까?");
			m_hmMessage.put("main07", "배포가 완료되었습니다.");
			m_hmMessage.put("main08", "라이선스가 등록되지 않았거나 잘못된 라이선스입니다.\\n지금 등록하시겠습니까?");
			
			m_hmMessage.put("modify01", "비밀번호를 확인하십시오.");
			m_hmMessage.put("modify02", "변경하시겠습니까?");
			m_hmMessage.put("modify03", "변경되었습니다.");

			m_hmMessage.put("register01", "라이선스를 입력하십시오.");
			m_hmMessage.put("register02", "적용하시겠습니까?");
			m_hmMessage.put("register03", "적용되었습니다.");
			m_hmMessage.put("register04", "잘못된 라이선스입니다.");
			
			m_hmTip.put("admin01", "아이디");
			m_hmTip.put("admin02", "비밀번호");
			m_hmTip.put("admin03", "로그인");
			
			m_hmTip.put("main01", "아이디/비밀번호 수정");
			m_hmTip.put("main02", "로그아웃");
			m_hmTip.put("main03", "추가");
			m_hmTip.put("main04", "삭제");
			m_hmTip.put("main05", "배포");
			m_hmTip.put("main06", "선택/취소");
			m_hmTip.put("main07", "경로");
			m_hmTip.put("main08", "찾기");
			m_hmTip.put("main09", "현재 경로 저장");
			m_hmTip.put("main10", "배포중입니다.");
			m_hmTip.put("main11", "하위경로포함");
			m_hmTip.put("main12", "라이선스 등록/변경");
			
			m_hmTip.put("folderlist01", "존재하지 않는 경로");
			m_hmTip.put("modify01", "비밀번호 확인");
			m_hmTip.put("modal01", "확인");
			m_hmTip.put("modal02", "취소");
			m_hmTip.put("modal03", "닫기");

			m_hmTip.put("register01", "라이선스");
			m_hmTip.put("register02", "이미 등록된 라이선스가 있습니다.");
		}
		else if("jp".equals(LANGUAGE))
		{
			m_hmMessage.put("admin01", "ユーザIDを入力してください.");
			m_hmMessage.put("admin02", "パスワードを入力してください.");
			m_hmMessage.put("admin03", "設定の初期化に失敗しました.\\nもう一度実行してください.");
			m_hmMessage.put("admin04", "ログインに失敗しました.\\nユーザIDとパスワードを確認してください.");
			m_hmMessage.put("admin05", "予期せぬエラーが発生しました.\\nExamplesoft(株式会社エグザンプル)にお問い合わせください.");
			m_hmMessage.put("admin06", "お試しの期間は終了致しました。\\nExamplesoft(株式会社エグザンプル)にお問い合わせください.");
			
			m_hmMessage.put("main01", "ログイン情報の確認に失敗しました.\\nもう一度ログインしてください.");
			m_hmMessage.put("main02", "選択されたパスが存在しません.");
			m_hmMessage.put("main03", "削除してよろしいですか?");
			m_hmMessage.put("main04", "現在のフォルダを保存してよろしいですか?");
			m_hmMessage.put("main05", "保存が完了しました");
			m_hmMessage.put("main06", "選択されたフォルダにデプロイしてよろしいですか?");
			m_hmMessage.put("main07", "デプロイが完了しました.");
			m_hmMessage.put("main08", "ライセンスが登録されなかったまたは誤ったライセンスです.\\n今登録しますか?");
			
			m_hmMessage.put("modify01", "パスワードを確認してください.");
			m_hmMessage.put("modify02", "情報を変更してよろしいですか?");
			m_hmMessage.put("modify03", "情報の変更が完了しました.");
			
			m_hmMessage.put("register01", "ライセンスを入力してください.");
			m_hmMessage.put("register02", "適用してよろしいですか?");
			m_hmMessage.put("register03", "適用が完了しました");
			m_hmMessage.put("register04", "誤ったライセンスです.");
			
			m_hmTip.put("admin01", "ユーザID");
			m_hmTip.put("admin02", "パスワード");
			m_hmTip.put("admin03", "ログイン");
			
			m_hmTip.put("main01", "ID/パスワードの変更");
			m_hmTip.put("main02", "ログアウト");
			m_hmTip.put("main03", "追加");
			m_hmTip.put("main04", "削除");
			m_hmTip.put("main05", "デプロイ");
			m_hmTip.put("main06", "選択/選択解除");
			m_hmTip.put("main07", "パス");
			m_hmTip.put("main08", "ブラウズ");
			m_hmTip.put("main09", "現在のパスを保存します");
			m_hmTip.put("main10", "デプロイ中です");
			m_hmTip.put("main11", "下位経路含み");
			m_hmTip.put("main12", "ライセンス 登録/変更");
			
			m_hmTip.put("folderlist01", "パスが存在しません");
			m_hmTip.put("modify01", "パスワード確認");
			m_hmTip.put("modal01", "適用");
			m_hmTip.put("modal02", "キャンセル");
			m_hmTip.put("modal03", "閉じる");

			m_hmTip.put("register01", "ライセンス");
			m_hmTip.put("register02", "もう登録されたライセンスがあります.");
		}
		else //English
		{
			m_hmMessage.put("admin01", "Enter your ID.");
			m_hmMessage.put("admin02", "Enter your Password.");
			m_hmMessage.put("admin03", "Init failure!\\nTry again.");
			m_hmMessage.put("admin04", "Login failure!\\nCheck your ID and Password.");
			m_hmMessage.put("admin05", "Unknown error!\\nContact Examplesoft.");
			m_hmMessage.put("admin06", "This Trial Version has expired.\\nContact Examplesoft.");
			
			m_hmMessage.put("main01", "Checking login information Failure!\\nTry to login again.");
			m_hmMessage.put("main02", "Checked path is not exist.");
			m_hmMessage.put("main03", "Are you sure to remove?");
			m_hmMessage.put("main04", "Are you sure to save current path infomation?");
			m_hmMessage.put("main05", "Save complete");
			m_hmMessage.put("main06", "Are you sure to deploy for Checked path?");
			m_hmMessage.put("main07", "Deploy complete");
			m_hmMessage.put("main08", "License is not registed or worng License registed.\\nDo you need to register now?");
			
			m_hmMessage.put("modify01", "Confirm Password.");
			m_hmMessage.put("modify02", "Are you sure to modify the information?");
			m_hmMessage.put("modify03", "Modify complete");
			
			m_hmMessage.put("register01", "Enter your License.");
			m_hmMessage.put("register02", "Are you sure to register?");
			m_hmMessage.put("register03", "Register complete");
			m_hmMessage.put("register04", "Wrong License");
			
			m_hmTip.put("admin01", "ID");
			m_hmTip.put("admin02", "Password");
			m_hmTip.put("admin03", "Login");
			
			m_hmTip.put("main01", "Modify ID/Password");
			m_hmTip.put("main02", "Logout");
			m_hmTip.put("main03", "Add");
			m_hmTip.put("main04", "Remove");
			m_hmTip.put("main05", "Deploy");
			m_hmTip.put("main06", "Check/Uncheck");
			m_hmTip.put("main07", "Path");
			m_hmTip.put("main08", "Browse");
			m_hmTip.put("main09", "Save current path");
			m_hmTip.put("main10", "Deploying");
			m_hmTip.put("main11", "Children");
			m_hmTip.put("main12", "Register License ");
			
			m_hmTip.put("folderlist01", "The path is not exist.");
			m_hmTip.put("modify01", "Confirm Password");
			m_hmTip.put("modal01", "Apply");
			m_hmTip.put("modal02", "Cancel");
			m_hmTip.put("modal03", "Close");

			m_hmTip.put("register01", "License");
			m_hmTip.put("register02", "Registed License is exist.");
		}

	}
	
	/**
	 * This is a plain HashMap lookup, so a key that was never stored returns null. Keys are
	 * case-sensitive: Admin01 misses where admin01 hits.
	 */
	public String getMessage(String strKey)
	{
		return m_hmMessage.get(strKey);
	}
	
	/**
	 * Reads only the tip table. For example, modify02 exists only as a message, so
	 * getTip("modify02") returns null while getMessage("modify02") returns text.
	 */
	public String getTip(String strKey)
	{
		return m_hmTip.get(strKey);
	}

	/**
	 * Read by the constructor on every instantiation. Setting it to jp selects the Japanese tables
	 * for all instances, but only after recompiling.
	 */
	public static final String LANGUAGE = "kr";
}
