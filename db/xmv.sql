-- Schema and data for the db birds. Load as root: mariadb < db/xmv.sql
-- Running it again is harmless: nothing is dropped and present rows are kept.
CREATE DATABASE IF NOT EXISTS test;
CREATE USER IF NOT EXISTS 'scott'@'localhost' IDENTIFIED BY 'tiger';
GRANT ALL PRIVILEGES ON test.* TO 'scott'@'localhost';
USE test;

CREATE TABLE IF NOT EXISTS zip_pop (
	id INT PRIMARY KEY,
	state_abbr CHAR(2) NOT NULL,
	zipcode CHAR(5) NOT NULL,
	total_pop INT NOT NULL,
	State_Name VARCHAR(40) NOT NULL
);
CREATE TABLE IF NOT EXISTS first_names_boy (id INT PRIMARY KEY, firstname VARCHAR(40) NOT NULL);
CREATE TABLE IF NOT EXISTS first_names_girl (id INT PRIMARY KEY, firstname VARCHAR(40) NOT NULL);
CREATE TABLE IF NOT EXISTS last_names (id INT PRIMARY KEY, lastname VARCHAR(40) NOT NULL);
CREATE TABLE IF NOT EXISTS names (firstname VARCHAR(40), lastname VARCHAR(40), zip CHAR(5));

-- Ids 0 to 999 and 0 to 29699 come from MariaDB's sequence tables; names cycle through short lists
INSERT IGNORE INTO first_names_boy SELECT seq, ELT(seq % 12 + 1, 'James', 'John', 'Robert',
	'Michael', 'William', 'David', 'Richard', 'Joseph', 'Thomas', 'Charles', 'Daniel', 'Paul')
	FROM seq_0_to_999;
INSERT IGNORE INTO first_names_girl SELECT seq, ELT(seq % 12 + 1, 'Mary', 'Patricia', 'Linda',
	'Barbara', 'Elizabeth', 'Jennifer', 'Maria', 'Susan', 'Margaret', 'Dorothy', 'Lisa', 'Nancy')
	FROM seq_0_to_999;
INSERT IGNORE INTO last_names SELECT seq, ELT(seq % 12 + 1, 'Smith', 'Johnson', 'Williams',
	'Brown', 'Jones', 'Miller', 'Davis', 'Garcia', 'Wilson', 'Moore', 'Taylor', 'Clark')
	FROM seq_0_to_999;
-- Every thousandth id is in Delaware (30 rows); the rest cycle through six other states
INSERT IGNORE INTO zip_pop SELECT seq,
	IF(seq % 1000 = 0, 'DE', ELT(seq % 6 + 1, 'NY', 'PA', 'NJ', 'MD', 'VA', 'OH')),
	LPAD(seq + 1001, 5, '0'),
	(seq * 7919) % 50000,
	IF(seq % 1000 = 0, 'Delaware', ELT(seq % 6 + 1, 'New York', 'Pennsylvania', 'New Jersey',
		'Maryland', 'Virginia', 'Ohio'))
	FROM seq_0_to_29699;
