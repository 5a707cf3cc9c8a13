-- Schema of the apis database: the tables and columns the DAO classes use, and the seed rows
-- (language "en" and the labels of the test outcome table).
-- Load: mariadb -uapis -papis apis < apisdb.sql (drops the tables first, so it can be loaded again).

DROP TABLE IF EXISTS answer_set;
DROP TABLE IF EXISTS item_case;
DROP TABLE IF EXISTS login_test_case;
DROP TABLE IF EXISTS closeanswer;
DROP TABLE IF EXISTS assessmentitem;
DROP TABLE IF EXISTS assessmenttest;
DROP TABLE IF EXISTS test_feedback_text;
DROP TABLE IF EXISTS language;

CREATE TABLE assessmenttest (
	test_key INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	test_id VARCHAR(255) NOT NULL,
	KEY (test_id)
);

CREATE TABLE assessmentitem (
	item_key INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	item_id VARCHAR(255) NOT NULL,
	type VARCHAR(64),
	KEY (item_id)
);

-- closeanswer_id is "item response value", of any length
CREATE TABLE closeanswer (
	closeanswer_key INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	closeanswer_id TEXT NOT NULL,
	content TEXT,
	KEY (closeanswer_id(255))
);

CREATE TABLE language (
	language_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	language VARCHAR(16) NOT NULL
);

-- one attempt of a user at a test; done: -1 to do, 0 in progress, 1 done
CREATE TABLE login_test_case (
	test_case_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	user VARCHAR(255) NOT NULL,
	test_key INT NOT NULL,
	run INT NOT NULL,
	repetition INT NOT NULL,
	done INT NOT NULL DEFAULT -1,
	uolid VARCHAR(255),
	language INT,
	page INT NOT NULL DEFAULT 0,
	KEY (test_key, user, run)
);

-- one answered item of an attempt; answer_key is NULL when its answers are in answer_set
CREATE TABLE item_case (
	item_case_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	test_case INT,
	item_key INT,
	answer_key INT NULL,
	result FLOAT,
	KEY (test_case)
);

-- the answers of an item_case with several answers (set_num = item_case_id)
CREATE TABLE answer_set (
	set_num INT NOT NULL,
	answer INT,
	KEY (set_num)
);

-- language is a language_id
CREATE TABLE test_feedback_text (
	variable VARCHAR(32) NOT NULL,
	language INT NOT NULL,
	text VARCHAR(255),
	PRIMARY KEY (variable, language)
);

INSERT INTO language (language_id, language) VALUES (1, 'en');

INSERT INTO test_feedback_text (variable, language, text) VALUES
	('title', 1, 'Test results'),
	('correct', 1, 'Correct'),
	('incorrect', 1, 'Incorrect'),
	('presented', 1, 'Presented'),
	('responded', 1, 'Responded'),
	('selected', 1, 'Selected'),
	('percentage', 1, 'Percentage');
