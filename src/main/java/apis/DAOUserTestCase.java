package apis;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Classe DAO che gestisce la persistenza dei dati relativi all'utente e al test cui sta
 * lavorando.
 *
 */
public class DAOUserTestCase extends DAO {

    /** Punteggio finale del test */
    private float finalScore = 0;

    /**
     * Prepara una query parametrica sulla connessione corrente
     */
    private PreparedStatement prepare(String sql) throws SQLException {
        // Uses the connection behind stmt. Every caller here runs setConnectionFromDAO first, so
        // this is the connection of the user's DAO.
        return stmt.getConnection().prepareStatement(sql);
    }

    /**
     * Funziona solo quando viene chiamata  mentre l'utente sta lavornado al questionario
     * Se si fa un log-out nella schermate iniziali potrebbe non funzionare
     * Registra nel DB che lo stesso utente ha iniziato lo stesso test
     * per la stessa run e per la stessa percorrenza (repetition da 0 a max)
     * associando il test a UU ID
     * Viene usato getLastTestRepetitionState() per determinare il valore di repetition
     */
    public void setLoginTestCase(UserTestCase user) {
        // Declared outside the try so the catch block can log the statement text.
        String mysql = "";
        int done_state[] = { -2 };
        int language = getLanguageKey(user);
        int repetition = getLastTestRepetitionState(user, done_state);
        int testkey = getTestKey(user);

        // An attempt with done=0 is still open, so no new row is added. This is what keeps the
        // per-item call from setItemsToDb from creating rows while the test runs.
        if (done_state[0] == 0) {
            // L'ultimo tentativo e' ancora in corso: non si crea un nuovo record
            return;
        }

        // -2 means no row yet, so the first attempt gets repetition 0. Otherwise the new attempt
        // follows the latest one, so a last repetition of 2 gives 3. An error result of -1 also
        // lands on 0 through the increment.
        if(repetition == -2) {
            repetition = 0;
        } else {
            repetition++;
        }

        try {
            // New rows start with done -1, the to-do state that checkUserTestCaseNotDone later
            // moves to 0.
            mysql = "INSERT INTO login_test_case(user,test_key,run,repetition,done,uolid,language) Values " +
                    "(?," + testkey + "," + user.getRun() + "," + repetition + ",'-1',?," + language + ")";
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ps.setString(2, String.valueOf(user.getUolID()));
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqle) {
            System.out.println("SQL Error___________ :" + mysql);
            sqle.printStackTrace();
        }
    }

    /**
     * Funziona solo quando viene chiamata  mentre l'utente sta lavorando al questionario
     * Se si fa un log-out nella schermate iniziali potrebbe non funzionare
     * Recuper chiave primaria registrata nel DB relativamente al test associato all'utente
     * @return test_key
     */
    public int getTestKey(UserTestCase user) {
        // Delegates to DAOAssessmentTest. getLastTestRepetitionState treats a result of -1 as no
        // test key.
        return new DAOAssessmentTest().getTestKey(user.getTest(), user);
    }

    /**
     * Recupera il campo page dallo stesso record impostato per l'utente
     * @return il numero di pagina, 0 se non trovato
     */
    public int getPage(UserTestCase user) {
        int done_state[] = { -2 };
        int repetition = getLastTestRepetitionState(user, done_state);
        int page;

        // With no attempt the repetition is -2 or -1, no row matches and 0 is returned, the same
        // as an unset page or a DB error.
        String mysql = "SELECT page FROM login_test_case where test_key ='"
                + getTestKey(user) + "' AND user=? AND run=" + user.getRun()
                + " AND repetition='" + repetition + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            if( res.next() == false ) {               // Nessun record trovato
                ps.close();
                return 0;
            } else {
                page = res.getInt("page");
                ps.close();
            }
        } catch (Exception e) {
            // problema di accesso al DB
            e.printStackTrace();
            return 0 ;
        }
        return page;
    }

    /**
     * Recupera la chiave primaria del linguaggio cui sta lavorando
     * @return chiave primaria di quella lingua
     */
    public int getLanguageKey(UserTestCase user) {
        int id;

        // user.language is turned into text with String.valueOf, so it is matched by its string
        // form.
        String mysql = "SELECT language_id FROM language where language =?";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, String.valueOf(user.language));
            ResultSet res = ps.executeQuery();
            if( res.next() == false ) {               // Nessun record trovato
                ps.close();
                return -1;                        // Restituisco errore
            } else {
                id = res.getInt("language_id");
                ps.close();
            }
        } catch (Exception e) {
            // problema di accesso al DB
            e.printStackTrace();
            return -1 ;
        }
        return id;
    }

    /**
     * Recupera la lingua registrata in login_test_case per l'ultima repetition
     * @return chiave della lingua, -1 se non trovata
     */
    public int getLanguage(UserTestCase user) {
        int done_state[] = { -2 };
        int repetition = getLastTestRepetitionState(user, done_state);
        int id;

        // A -1 from this method makes the getTF methods fall back to getLanguageKey.
        String mysql = "SELECT language FROM login_test_case where test_key ='"
                + getTestKey(user) + "' AND user=? AND run=" + user.getRun()
                + " AND repetition=" + repetition + ";";
        System.out.println(" ----- " + mysql);
        try {
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            if( res.next() == false ) {               // Nessun record trovato
                ps.close();
                return -1;                        // Restituisco errore
            } else {
                id = res.getInt("language");
                ps.close();
            }
        } catch (Exception e) {
            // problema di accesso al DB
            e.printStackTrace();
            return -1 ;
        }
        return id;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo title della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFtitle(UserTestCase user) {
        // getLanguage runs getLastTestRepetitionState and getTestKey again, so each getTF call
        // costs several queries.
        int lang = getLanguage(user);
        // Prefers the language recorded for the latest attempt and falls back to the user's
        // current language key when none is recorded.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='title'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            // Runs on stmt directly instead of through prepare. The language key is an int, so
            // only its digits reach the query text.
            ResultSet res = stmt.executeQuery(mysql);
            // Only the first matching row is used. A missing row or any error yields a marker
            // string instead of an exception.
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFtitle-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFtitle-";
        }
        return text;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo correct della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFcorrect(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'correct'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='correct' and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFcorrect-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFcorrect-";
        }
        return text;

    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo incorrect della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFincorrect(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'incorrect'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='incorrect'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFincorrect-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFincorrect-";
        }
        return text;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo presented della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFpresented(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'presented'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='presented'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFpresented-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFpresented-";
        }
        return text;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo responded della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFresponded(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'responded'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='responded'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFresponded-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFresponded-";
        }
        return text;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo selected della tabella test_feedback_text
     * @return String contenente il testo cercato
     */
    public String getTFselected(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'selected'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='selected'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFselected-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFselected-";
        }
        return text;
    }

    /**
     * recupera il campo text del record relativo alla chiave primaria specificata
     * corrispondente al campo percentage della tabella test_feedback_text
     * ergo: %
     * @return String contenente il testo cercato
     */
    public String getTFpercentage(UserTestCase user) {
        int lang = getLanguage(user);
        // Same lookup and fallback as getTFtitle, for variable 'percentage'.
        if(lang == -1 ) {
            lang = getLanguageKey(user);
        }
        String text;
        String mysql = "select text from test_feedback_text where variable='percentage'and language='" + lang + "'";
        try {
            setConnectionFromDAO(user.getConnectedDao());
            ResultSet res = stmt.executeQuery(mysql);
            if( res.next() == false ) {
                return "--test feedback text not found in db-getTFpercentage-";
            } else {
                text = res.getString("text");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "--test feedback text not found in db-getTFpercentage-";
        }
        return text;
    }


    /**
     * Determina lo stato (il done di login_test_case) e la repetition dell'ultimo tentativo di fare il test
     * @param state 1: test completato; 0: test in corso; -1: test da fare
     * @return la repetition maggiore, -2 se non esiste alcun record, -1 in caso di errore
     */
    public int getLastTestRepetitionState(UserTestCase user, int state[]) {
        // Finds the latest attempt by taking the highest repetition for each done value and
        // checking which group holds the overall maximum.
        String mysql = "";
        // Each starts at -1, below any stored repetition, so a done value with no rows never wins.
        Float rep_done = new Float(-1);             // massimo numero di repetition da valori di 1 (done)
        Float rep_beeing_done = new Float(-1);      // massimo numero di repetition da valori di 0 (rep_beeing_done)
        Float rep_to_do = new Float(-1);            // massimo numero di repetition da valori di -1 (to do)

        int testkey = getTestKey(user);
        // Without a test key no query runs and state[0] is left untouched, so callers still see
        // their initial -2.
        if(testkey == -1) {
            return -1;
        }
        try {
            // Ottengo il massimo numero di repetition per ciascun valore di done
            mysql = "SELECT max(repetition) as maxi," +
                    "done FROM login_test_case " +
                    "WHERE test_key=" + testkey + " AND user=? AND run=" + user.getRun() +
                    " GROUP BY done";
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            if( res.next() == false ) {
                ps.close();
                // state[0] is not written here either, so a caller gets -2 both as the return
                // value and in its own array when no attempt exists yet.
                return -2;                              // Caso in cui non c'Ã¨ ancora nessun record in login_test_case
            } else {
                do {
                    // maxi is read as text and parsed as a float, so an integer or a decimal form
                    // of the maximum both work. intValue then truncates it back to an int.
                    if (1 == res.getInt("done")) { rep_done =       Float.parseFloat( res.getString("maxi") ); }
                    if (0 == res.getInt("done")) { rep_beeing_done = Float.parseFloat( res.getString("maxi") ); }
                    if (-1 == res.getInt("done")) { rep_to_do =      Float.parseFloat( res.getString("maxi") ); }
                }while( res.next() );
                ps.close();

                // The state whose highest repetition is strictly greater than both others wins.
                // For example, done=1 with max 2 and done=0 with max 3 give state 0 and return 3.
                if (rep_done > rep_beeing_done  &&  rep_done > rep_to_do) {
                    // Il test per quella repetition Ã¨ stato completato
                    state[0] = 1;
                    return rep_done.intValue();
                }
                if (rep_beeing_done > rep_done  &&  rep_beeing_done > rep_to_do) {
                    // Il test per quella repetition Ã¨ stato interrotto
                    state[0] = 0;
                    return rep_beeing_done.intValue();
                }
                if (rep_to_do > rep_beeing_done  &&  rep_to_do > rep_done) {
                    state[0] = -1;
                    return rep_to_do.intValue();
                }
                // Reached only on a tie, for example when every row has a done value other than 1,
                // 0 or -1 and all three stay at -1. The thrown exception becomes the -1 return and
                // state[0] keeps the caller's value.
                System.out.println("Error getting state rep_to_do:" + rep_to_do + "  rep_beeing_done:" + rep_beeing_done + "  rep_done:" + rep_done );
                throw new Exception();
            }
        } catch (Exception e) {
            // problema di accesso al DB
            System.out.println("Error getMaxLoginRepetition : " + mysql);
            e.printStackTrace();
            return -1 ;
        }
    }

    /**
     * Registra le risposte a tutti gli item completati e le associa al test_case
     * impersonato dallo user
     * @return true in caso di successo
     */
    public boolean setItemsToDb(UserTestCase user) {
        String mysql = "";
        int done_state[] = { -2 };
        // The repetition is read once before the loop, so every row written in this call refers to
        // the same login_test_case attempt.
        int maxrepetition = getLastTestRepetitionState(user, done_state);
        int testkey = getTestKey(user);
        try {
            Vector processedItems = user.getItems();
            for(int i = 0; i < processedItems.size(); i++) {
                UserTestCase.ItemStruct tmp = (UserTestCase.ItemStruct) processedItems.get(i);
                // Only items flagged toStore are written. The flag is cleared for every visited
                // item, so a later call skips what this one handled.
                if(tmp.toStore) {
                    // A single answer goes straight into item_case.answer_key. An item with no
                    // answers is neither inserted nor reported, yet still gets its flag cleared.
                    if(tmp.answer_id.size() == 1) {
                        mysql = "INSERT INTO item_case(test_case,item_key,answer_key,result)\n" +
                                "Values ( \n" +
                                "\t(SELECT test_case_id FROM login_test_case WHERE user = ?" +
                                " AND test_key = " + testkey +
                                " AND run = " + user.getRun() + " AND repetition= " + maxrepetition +
                                "),\n" +
                                "\t(SELECT item_key FROM assessmentitem WHERE item_id = ?),\n" +
                                "\t(SELECT closeanswer_key FROM closeanswer WHERE closeanswer_id = ?),\n" +
                                "\t" + tmp.score + ")\n";
                        setConnectionFromDAO(user.getConnectedDao());
                        PreparedStatement ps = prepare(mysql);
                        ps.setString(1, user.getName());
                        ps.setString(2, String.valueOf(tmp.item_id));
                        ps.setString(3, String.valueOf(tmp.answer_id.firstElement()));
                        ps.executeUpdate();
                        ps.close();
                    }
                    // With several answers, the item_case row is inserted without answer_key and
                    // each answer goes into answer_set, keyed by the new item_case_id. getItems
                    // reads both shapes back.
                    if(tmp.answer_id.size() > 1) {
                        mysql = "INSERT INTO item_case(test_case,item_key,result)\n" +
                                "Values ( \n" +
                                "\t(SELECT test_case_id FROM login_test_case WHERE user = ?" +
                                " AND test_key = " + testkey +
                                " AND run = " + user.getRun() + " AND repetition= " + maxrepetition +
                                "),\n" +
                                "\t(SELECT item_key FROM assessmentitem WHERE item_id = ?),\n" +
                                "\t" + tmp.score + ")\n";
                        setConnectionFromDAO(user.getConnectedDao());
                        PreparedStatement insertPs = prepare(mysql);
                        insertPs.setString(1, user.getName());
                        insertPs.setString(2, String.valueOf(tmp.item_id));
                        insertPs.executeUpdate();
                        insertPs.close();

                        // search the key
                        String mysql_key = "SELECT item_case_id FROM item_case \n" +
                                "where ( \n" +
                                "\titem_case.test_case = (SELECT test_case_id FROM login_test_case WHERE user = ?" +
                                " AND test_key = " + testkey +
                                " AND run = " + user.getRun() + " AND repetition= " + maxrepetition +
                                ") AND \n" +
                                "\titem_case.item_key = (SELECT item_key FROM assessmentitem WHERE item_id = ?))\n";

                        PreparedStatement keyPs = prepare(mysql_key);
                        keyPs.setString(1, user.getName());
                        keyPs.setString(2, String.valueOf(tmp.item_id));
                        ResultSet res = keyPs.executeQuery();
                        // The boolean is not checked. With no current row, getString raises
                        // SQLException and the method returns false.
                        res.next();


                        if(res.getString("item_case_id") == null) {
                            // qualcosa non ha funzionato! si esce
                            System.out.println("error obtaining primary key");
                            keyPs.close();
                            return false;
                        }
                        // Parsed through a float so a decimal text form of the id still yields an
                        // int.
                        int key = (int)Float.parseFloat( res.getString("item_case_id") );
                        keyPs.close();

                        // setting the answers
                        for(int j = 0; j < tmp.answer_id.size(); j++) {
                            mysql = "INSERT INTO answer_set(set_num,answer)\n" +
                                    "Values ( \n" +
                                    "\t" + key + "," +
                                    "\t(SELECT closeanswer_key FROM closeanswer WHERE closeanswer_id = ?))";
                            PreparedStatement answerPs = prepare(mysql);
                            answerPs.setString(1, String.valueOf(tmp.answer_id.get(j)));
                            answerPs.executeUpdate();
                            answerPs.close();
                        }
                    }
                    // Called for every stored item. While the attempt is at done=0 it returns
                    // without writing.
                    setLoginTestCase(user);
                    // setLoginTestCase is set once for any item
                    // idependent from multiplicity
                }
                tmp.toStore = false;
            } // for
            return true;
        } catch (SQLException sqle) {
            System.out.println("Error in setUser :" + mysql);
            sqle.printStackTrace();
            return false;
        }
    }

    /**
     * Imposta il campo done di login_test_case a 0
     * in base ai seguenti Parametri
     * -- user,
     * -- run,
     * -- repetition e
     * -- test_key
     * @return true in caso di successo
     */
    public boolean checkUserTestCaseNotDone(UserTestCase user) {
        String mysql = "";
        int done_state[] = { -2 };
        int repetition = getLastTestRepetitionState(user, done_state);
        int testkey = getTestKey(user);
        // Only moves an attempt from -1 (to do) to 0 (in progress). No record, a lookup error or
        // any other state returns false without writing.
        if( done_state[0] != -1) {
            return false;
        }
        try {
            mysql = "UPDATE login_test_case " +
                    "SET done=0 " +
                    "WHERE user=? AND run='" + user.getRun() +
                    "' AND repetition =" + repetition + " AND test_key=" + testkey;
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ps.executeUpdate();
            ps.close();
            return true;
        } catch (SQLException sqle) {
            System.out.println("[SQL error] setUser :" + mysql);
            sqle.printStackTrace();
            return false;
        }

    }

    /**
     * Imposta il campo done di login_test_case a 1
     * in base ai seguenti Parametri
     * -- user,
     * -- run,
     * -- repetition e
     * -- test_key
     * @return true in caso di successo
     */
    public boolean setUserTestCaseDone(UserTestCase user) {
        String mysql = "";
        int done_state[] = { -2 };
        int repetition = getLastTestRepetitionState(user, done_state);
        int testkey = getTestKey(user);
        // Only an attempt in progress (0) can become done (1). Any other state, no record or a
        // lookup error returns false.
        if( done_state[0] != 0) {
            return false;
        }
        try {
            mysql = "UPDATE login_test_case " +
                    "SET done=1 " +
                    "WHERE user=? AND run='" + user.getRun() +
                    "' AND repetition =" + repetition + " AND test_key=" + testkey;
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ps.executeUpdate();
            ps.close();
            return true;
        } catch (SQLException sqle) {
            System.out.println("[SQL error] setUser :" + mysql);
            sqle.printStackTrace();
            return false;
        }

    }


    /**
     * Setta il numero di pagina su cui si sta lavorando
     * @param page
     * @return true in caso di successo
     */
    public boolean setUserTestCasePage(UserTestCase user, int page) {
        String mysql = "";
        int done_state[] = { -2 };
        int repetition = getLastTestRepetitionState(user, done_state);
        int testkey = getTestKey(user);

        // There is no state check and the update count is ignored, so true is returned even when
        // no row matches, for instance before the first attempt.
        try {
            mysql = "UPDATE login_test_case " +
                    "SET page='" + page + "' " +
                    "WHERE user=? AND run='" + user.getRun() +
                    "' AND repetition =" + repetition + " AND test_key=" + testkey;
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ps.executeUpdate();
            ps.close();
            return true;
        } catch (SQLException sqle) {
            System.out.println("[SQL error] setUser :" + mysql);
            sqle.printStackTrace();
            return false;
        }

    }

    /**
     * Recupera il massimo numero di ripresentazioni del machine
     * nel caso ce ne siano, oppure -1 se il valore di repetition non esiste
     * @return repetition
     */
    public int getMaxRepetition(UserTestCase user) {
        String query = "";
        int testkey = getTestKey(user);
        try {
            // This is the maximum across all done values, so it equals the repetition
            // getLastTestRepetitionState returns whenever that call succeeds.
            query = "SELECT max(repetition) as maxi " +
                    "FROM  login_test_case " +
                    "WHERE test_key='" + testkey + "' AND user=? AND run='" + user.getRun() + "'";
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(query);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            // An aggregate without GROUP BY always gives one row. maxi is NULL when the user has
            // no row for this test and run, which yields -1 here, unlike the -2 of
            // getLastTestRepetitionState.
            res.next();
            int max;
            if(res.getString("maxi") != null) {
                max = (int)Float.parseFloat(res.getString("maxi"));
            } else {
                max = -1;
            }
            ps.close();
            return max;
        } catch (SQLException sqle) {
            System.out.println("Error getMaxRepetition : " + query);
            sqle.printStackTrace();
            return -1;
        }
    }

    /**
     * Sums all the values returned by the QTIv2machine that represents the
     * outcome of the test for the current candidate
     * @return the summed score
     */
    public float getFinalScore(UserTestCase user) throws SQLException{
        String mysql = "";

        try {
            int testkey = getTestKey(user);
            // Sums item_case.result over the latest repetition. SUM gives NULL when there are no
            // items, which is mapped to 0. The value is also kept in finalScore.
            mysql = " select sum(result) as sumresult " +
                    "from  item_case, login_test_case " +
                    "WHERE item_case.test_case = login_test_case.test_case_id " +
                    " AND login_test_case.user = ? " +
                    "AND login_test_case.repetition = " + getMaxRepetition(user) + " " +
                    " AND login_test_case.run = " + user.getRun() + " " +
                    " AND login_test_case.test_key = " + testkey + " ";
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            res.next();
            if(res.getString("sumresult") != null) {
                finalScore = Float.parseFloat(res.getString("sumresult"));
            } else {
                finalScore = 0;
            }
            ps.close();
            return finalScore;
        } catch (SQLException sqle) {
            System.out.println("Error in getFinalScore: " + mysql);
            // Unlike most methods here, the error is passed on to the caller after logging.
            throw sqle;
        }
    }


    /**
     * Populates the member vector items with items and relative results
     * This way we keep track of all responded items apart the current one
     * @return the found answers
     * @throws SQLException problem accessing the database
     */
    public UserTestCase.ItemStructVector getItems(UserTestCase user) throws SQLException {
        UserTestCase.ItemStructVector vector = user.new ItemStructVector();
        int testkey = getTestKey(user);

        // First pass covers single-answer items, joined through item_case.answer_key.
        String mysql = "SELECT item_id, closeanswer_id, result " +
                "FROM item_case, assessmentitem, closeanswer, login_test_case " +
                "WHERE item_case.answer_key = closeanswer.closeanswer_key " +
                "AND item_case.item_key = assessmentitem.item_key " +
                "AND item_case.test_case = login_test_case.test_case_id " +
                "AND login_test_case.user = ? " +
                "AND login_test_case.repetition = " + getMaxRepetition(user) + " " +
                "AND login_test_case.run = " + user.getRun() + " " +
                "AND login_test_case.test_key = " + testkey + " ";

        try {
            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps = prepare(mysql);
            ps.setString(1, user.getName());
            ResultSet res = ps.executeQuery();
            while( res.next() ) {
                Vector ans = new Vector();
                ans.add(res.getString("closeanswer_id"));
                vector.add(user.new ItemStruct(res.getString("item_id"), Float.parseFloat(res.getString("result")), ans, false));
            }
            ps.close();

            // Second pass covers items stored with several answers (answer_key NULL). Each
            // answer_set row becomes its own ItemStruct, so such an item appears once per answer,
            // each copy with the full result.
            mysql = "SELECT item_id, closeanswer_id, result " +
                    "FROM item_case, assessmentitem, closeanswer, login_test_case, answer_set " +
                    "WHERE item_case.answer_key is NULL " +
                    "AND item_case.item_key = assessmentitem.item_key " +
                    "AND item_case.test_case = login_test_case.test_case_id " +
                    "AND login_test_case.user = ? " +
                    "AND login_test_case.repetition = " + getMaxRepetition(user) + " " +
                    "AND login_test_case.run = " + user.getRun() + " " +
                    "AND login_test_case.test_key = " + testkey + " " +
                    "AND answer_set.set_num = item_case.item_case_id " +
                    "AND answer_set.answer = closeanswer.closeanswer_key ";

            setConnectionFromDAO(user.getConnectedDao());
            PreparedStatement ps1 = prepare(mysql);
            ps1.setString(1, user.getName());
            ResultSet res1 = ps1.executeQuery();
            while( res1.next() ) {
                Vector ans = new Vector();
                ans.add(res1.getString("closeanswer_id"));
                vector.add(user.new ItemStruct(res1.getString("item_id"), Float.parseFloat( res1.getString("result")), ans, false));
            }
            res1.close();
            ps1.close();
            return vector;
        } catch (SQLException sqle) {
            System.out.println("Error getItems : " + mysql);
            sqle.printStackTrace();
            throw sqle;
        }
    }

}
